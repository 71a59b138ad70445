/*
 * Routes the upgrade check result into WelcomeActivity and does nothing once the activity is
 * finishing.
 */
package cn.com.miroro.mobile.welcome;

class WelcomeUpgradeCallback implements UpgradeListener {
    final WelcomeActivity activity;

    WelcomeUpgradeCallback(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void onUpgradeChecked(UpgradeEntity upgradeEntity) {
        if (!this.activity.isFinishing()) {
            // With no new version the flow continues straight to doVersionUpgrade; otherwise the
            // upgrade dialog is shown.
            if (!upgradeEntity.isHasNewVersion()) {
                this.activity.doVersionUpgrade();
                return;
            }
            this.activity.showUpgradeDialog(upgradeEntity);
        }
    }

    @Override
    public void onUpgradeFailed() {
        if (!this.activity.isFinishing()) {
            // A failed check shows the network error dialog.
            this.activity.showNetworkErrorDialog();
            return;
        }
    }
}
