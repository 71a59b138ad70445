/*
 * Posted by setupPager to bind the tab indicator to the pager at a start tab; the bind is skipped
 * if resetPager has cleared the adapter in the meantime.
 */
package cn.com.miroro.mobile.coupon;

class TabSwitchTask implements Runnable {
    final CouponActivity activity;

    private final int tabPosition;

    TabSwitchTask(final CouponActivity actv, final int tabPosition) {
        this.activity = actv;
        this.tabPosition = tabPosition;
    }

    @Override
    public void run() {
        if (null != activity.viewPager.getAdapter()) {
            activity.tabIndicator.bindViewPager(activity.viewPager, tabPosition);
        }
    }
}
