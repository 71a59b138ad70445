/*
 * Handles the checkout button, throttled through ThrottledClickListener. With the fee already
 * loaded, it disables the button and submits the checked items. Otherwise it shows a progress
 * dialog and fetches the shipping fee, and FeeLoadCallback then sets feeLoaded so a later click
 * submits.
 */
package cn.com.miroro.mobile.cart;

import android.app.ProgressDialog;
import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.ThrottledClickListener;

class CheckoutClickListener extends ThrottledClickListener {
    public CheckoutClickListener(CartFragment fragment) {
        cartFragment = fragment;
    }
    final CartFragment cartFragment;

    @Override
    public void onViewClick(View v) {
        if (cartFragment.feeLoaded) {
            cartFragment.checkoutButton.setClickable(false);
            cartFragment.submitCartItems();
        } else {
            ProgressDialog progressDialog = new ProgressDialog(cartFragment.activity);
            progressDialog.setMessage(cartFragment.activity.getString(R.string.cart_getfee_msg));
            progressDialog.show();
            cartFragment.cartManager.fetchShippingFee(cartFragment.activity, new FeeLoadCallback(this, progressDialog));
        }
    }
}
