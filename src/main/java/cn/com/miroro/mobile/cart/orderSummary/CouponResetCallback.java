/*
 * Dialog handler whose confirm drops the coupon to 0.00, resubmits the order and then redraws the
 * adapter; cancel leaves everything unchanged.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import java.math.BigDecimal;

import cn.com.miroro.mobile.common.DialogActionListener;

class CouponResetCallback implements DialogActionListener {

    final OrderSummaryActivity activity;

    CouponResetCallback(OrderSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Zeroed before submitOrder is called, so anything that method reads from couponAmount
        // sees 0.00.
        activity.couponAmount = new BigDecimal("0.00");
        activity.submitOrder();
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {
        // do nothing
    }
}
