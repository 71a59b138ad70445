package cn.com.miroro.mobile.cart;

import android.app.ProgressDialog;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

import java.math.BigDecimal;

/**
 * Both outcomes dismiss the progress dialog. On success, the fee line, totals and subtotal are
 * refreshed before feeLoaded is set, so the next click submits. On failure, -1 is stored as the
 * fee, feeLoaded stays false and a toast is shown.
 */
class FeeLoadCallback implements ShippingFeeListener {
    public FeeLoadCallback(CheckoutClickListener checkoutClick, ProgressDialog progressDialog) {
        this.checkoutClick = checkoutClick;
        this.progressDialog = progressDialog;
    }
    final CheckoutClickListener checkoutClick;
    private final ProgressDialog progressDialog;

    @Override
    public void onSuccess(String fee) {
        progressDialog.dismiss();
        checkoutClick.cartFragment.listLoader.updateShippingFee();
        checkoutClick.cartFragment.cartManager.recalculateTotals(checkoutClick.cartFragment.cartAdapter.getTotalDiscount());
        checkoutClick.cartFragment.updateSubtotal();
        checkoutClick.cartFragment.feeLoaded = true;
    }

    @Override
    public void onFailure() {
        progressDialog.dismiss();
        CommonUtils.showShortToast(checkoutClick.cartFragment.activity, checkoutClick.cartFragment.activity.getString(R.string.cart_getfee_failure_msg));
        checkoutClick.cartFragment.feeLoaded = false;
        checkoutClick.cartFragment.cartManager.setShippingFee(new BigDecimal("-1"));
        checkoutClick.cartFragment.listLoader.updateShippingFee();
    }
}
