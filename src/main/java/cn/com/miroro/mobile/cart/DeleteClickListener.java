/*
 * Asks for confirmation before checked cart items are deleted. The dialog is stored in
 * fragment.dialog so that DeleteDialogListener can dismiss it on either button, and each click
 * replaces it with a new one.
 */
package cn.com.miroro.mobile.cart;

import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.dialog.AlertDialogHelper;

class DeleteClickListener implements View.OnClickListener {

    final CartFragment fragment;

    DeleteClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.dialog = new AlertDialogHelper(this.fragment.activity, null,
                this.fragment.activity.getResources().getString(R.string.cart_item_dialog_msg),
                this.fragment.activity.getResources().getString(R.string.cart_item_cancel),
                this.fragment.activity.getResources().getString(R.string.cart_item_confirm),
                new DeleteDialogListener(this));
        this.fragment.dialog.show();
    }
}
