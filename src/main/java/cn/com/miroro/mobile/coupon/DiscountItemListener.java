/*
 * Receives a discount-list request's result: parsed items, failure, or required login.
 */
package cn.com.miroro.mobile.coupon;

import java.util.List;

public interface DiscountItemListener {
    public void onSuccess(List<DiscountItemInfo> couponList);

    public void onFailure();

    public void onLoginRequired();
}
