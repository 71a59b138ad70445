/*
 * Listens to the checkout error dialog: cancelling dismisses the loading dialog held by
 * CheckoutResultCallback and asks CartFtzFragment to reload the cart items, which ends in a cart
 * refresh.
 */
package cn.com.miroro.mobile.cart.ftz;

import cn.com.miroro.mobile.common.DialogActionListener;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;

class CheckoutRetryListener implements DialogActionListener {

    private final LoadingDialog loadingDialog;
    final CheckoutResultCallback checkoutResultCallback;

    CheckoutRetryListener(CheckoutResultCallback checkoutResultCallback, LoadingDialog loadingDialog) {
        this.checkoutResultCallback = checkoutResultCallback;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onConfirm() {
    }

    /**
     * Reaches the fragment through the result callback, which holds the only reference to it.
     */
    @Override
    public void onCancel() {
        loadingDialog.dismiss();
        checkoutResultCallback.fragment.reloadCartItems();
    }
}
