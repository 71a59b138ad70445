/*
 * Confirm handler for the dialog shown when a scan search returns no items. Confirming closes the
 * scanning activity, and cancelling does nothing.
 */
package cn.com.miroro.mobile.item.scancode;

import cn.com.miroro.mobile.common.dialog.DialogActionListener;

class WarningDialogCloseListener implements DialogActionListener {
    final ScanSearchResultHandler handler;

    WarningDialogCloseListener(ScanSearchResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        this.handler.task.activity.finish();
    }

    @Override
    public void onCancel() {
    }

}
