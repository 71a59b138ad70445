/*
 * Listener passed to the repeat-order dialog that PayCallback shows; confirm and cancel both do
 * nothing, so neither button starts further pay logic.
 */
package cn.com.miroro.mobile.pay;

import cn.com.miroro.mobile.common.DialogActionListener;

class DialogCallback implements DialogActionListener {

    final PayCallback callback;

    DialogCallback(PayCallback callback) {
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
