/*
 * Reads the tab and indicator sizes when it runs rather than when it is built, so the values after
 * layout are used.
 */
package cn.com.miroro.mobile.common.widgets.tabview;

import android.view.View;

/**
 * Scrolls the indicator so the tab sits in the middle of it, e.g. a 200 px tab at left 500 in a
 * 1000 px indicator scrolls to 100.
 */
class TabScrollRunnable implements Runnable {

	final TabIndicator indicator;
	private final View tabView;

	TabScrollRunnable(TabIndicator indicator, View tabView) {
		this.indicator = indicator;
		this.tabView = tabView;
	}

	@Override
	public void run() {
		int scrollX = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
		indicator.smoothScrollTo(scrollX, 0);
		// Clears indicator.pendingScroll once the scroll has been started.
		indicator.pendingScroll = null;
	}
}
