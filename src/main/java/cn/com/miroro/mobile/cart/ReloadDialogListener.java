/*
 * Dialog handler for CheckoutSubmitCallback: cancel dismisses the fragment's progress dialog and
 * reloads the cart items, and confirm does nothing here.
 */
package cn.com.miroro.mobile.cart;

import cn.com.miroro.mobile.common.DialogActionListener;

class ReloadDialogListener implements DialogActionListener {

    final CheckoutSubmitCallback parent;

    ReloadDialogListener(CheckoutSubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        this.parent.fragment.progressDialog.dismiss();
        this.parent.fragment.loadCartItems();
    }

    @Override
    public void onConfirm() {
    }
}
