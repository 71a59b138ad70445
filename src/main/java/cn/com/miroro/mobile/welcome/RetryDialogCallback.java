/*
 * Answers the network retry dialog: confirm calls fetchStoreList to load the city list again, and
 * cancel closes the welcome screen.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.common.dialog.DialogActionListener;

class RetryDialogCallback implements DialogActionListener {
    final WelcomeActivity activity;

    RetryDialogCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.fetchStoreList();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
