/*
 * Confirm handler for the camera-failure dialog on the scanning screen. Confirming finishes that
 * activity, and cancelling does nothing.
 */
package cn.com.miroro.mobile.item.scancode;

import cn.com.miroro.mobile.common.dialog.DialogActionListener;

class ScanActivityCloseListener implements DialogActionListener {
    final ScanCodeActivity activity;

    ScanActivityCloseListener(ScanCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.finish();
    }

    @Override
    public void onCancel() {
    }

}
