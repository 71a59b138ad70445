package cn.com.miroro.mobile.common.widgets;

/**
 * Posted after a tap and removed by any later touch, so it runs only when no second tap came
 * within the double-click interval; the tap then counts as a click of the pager.
 */
class SingleTapRunnable implements Runnable {

	final ZoomImageViewPager pager;

	SingleTapRunnable(ZoomImageViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.performClick();
	}
}
