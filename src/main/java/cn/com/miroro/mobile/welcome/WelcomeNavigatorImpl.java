/*
 * Maps upgrade dialog outcomes onto WelcomeActivity: a failed download shows the network error
 * dialog, a started install finishes the activity, and a dismissed dialog continues through
 * doVersionUpgrade.
 */
package cn.com.miroro.mobile.welcome;

class WelcomeNavigatorImpl implements UpgradeDialogCallback {
    final WelcomeActivity activity;

    WelcomeNavigatorImpl(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void onDownloadFailed() {
        this.activity.showNetworkErrorDialog();
    }

    @Override
    public void onInstallStarted() {
        this.activity.finish();
    }

    @Override
    public void onUpdateDismissed() {
        this.activity.doVersionUpgrade();
    }
}
