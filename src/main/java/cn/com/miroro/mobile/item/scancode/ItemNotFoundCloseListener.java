/*
 * Confirm handler for the dialog shown when a scan search reports a server error. Confirming
 * closes the scanning activity, and cancelling does nothing.
 */
package cn.com.miroro.mobile.item.scancode;

import cn.com.miroro.mobile.common.dialog.DialogActionListener;

class ItemNotFoundCloseListener implements DialogActionListener {
    final ScanSearchResultHandler handler;

    ItemNotFoundCloseListener(ScanSearchResultHandler handler) {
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
