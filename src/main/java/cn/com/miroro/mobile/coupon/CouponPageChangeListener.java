/*
 * Forwards page selections from the tab indicator to CouponActivity.updateFragment and ignores
 * scroll callbacks; setupPager registers a new instance for each adapter.
 */
package cn.com.miroro.mobile.coupon;

import android.support.v4.view.ViewPager;

class CouponPageChangeListener implements ViewPager.OnPageChangeListener {
    final CouponActivity activity;

    CouponPageChangeListener(CouponActivity actv) {
        activity = actv;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateFragment(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
