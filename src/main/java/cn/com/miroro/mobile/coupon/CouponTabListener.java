/*
 * Receives a tab-list request's result: parsed tabs, failure, or required login.
 */
package cn.com.miroro.mobile.coupon;

import java.util.List;

public interface CouponTabListener {
    public void onSuccess(List<CouponTabInfo> couponList);

    public void onFailure();

    public void onLoginRequired();
}
