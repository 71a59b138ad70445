/*
 * Listener for the repeat-order dialog that OrderCallback shows; confirm and cancel both do
 * nothing, so no further Alipay work follows.
 */
package cn.com.miroro.mobile.pay.alipay;

import cn.com.miroro.mobile.common.DialogActionListener;

class NoopDialogCallback implements DialogActionListener {

    final OrderCallback callback;

    NoopDialogCallback(OrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // Stub.
    }

    @Override
    public void onCancel() {
        // Stub.
        
    }

}
