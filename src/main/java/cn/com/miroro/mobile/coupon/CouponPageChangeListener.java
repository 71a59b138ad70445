package cn.com.miroro.mobile.coupon;

import android.support.v4.view.cc;

/**
 * Forwards the page position to CouponActivity.updateFragment. The other two callbacks do nothing.
 */
class CouponPageChangeListener implements cc {
    final CouponActivity activity;

    CouponPageChangeListener(CouponActivity actv) {
        activity = actv;
    }

    @Override
    public void a(int position) {
        activity.updateFragment(position);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int state) {
    }

}
