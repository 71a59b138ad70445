/*
 * Answers a dialog shown by WelcomeActivity: confirming runs the app version check again, and
 * cancelling finishes the activity.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.common.dialog.DialogActionListener;

class WelcomeDialogListener implements DialogActionListener {
    final WelcomeActivity activity;

    WelcomeDialogListener(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }

    @Override
    public void onConfirm() {
        this.activity.checkAppVersion();
    }
}
