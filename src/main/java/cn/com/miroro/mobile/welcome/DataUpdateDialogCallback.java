/*
 * Answers the data update failure dialog: confirm repeats the UPC to product id request, and
 * cancel closes the welcome screen.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.common.DialogActionListener;

class DataUpdateDialogCallback implements DialogActionListener {

    final WelcomeActivity activity;

    DataUpdateDialogCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.updateUpcProductIds();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
