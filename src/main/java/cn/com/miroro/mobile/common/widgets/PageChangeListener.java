/*
 * The ViewPager calls this for each page selection.
 */
package cn.com.miroro.mobile.common.widgets;

import android.support.v4.view.ViewPager;

/**
 * Keeps the pager's current index, returns the page left behind to its fitted size, loads the
 * large image of the page shown and redraws the dots.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final ZoomImageViewPager pager;

	PageChangeListener(ZoomImageViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageSelected(int position) {
		int last = pager.currentIndex;
		// No reset happens when the same page is selected again or when the old index lies outside
		// zoomViews, such as a negative start value or a list that shrank.
		if (last != position && last >= 0 && last < pager.zoomViews.size()) {
			pager.zoomViews.get(last).resetMode();
		}
		pager.currentIndex = position;
		pager.loadBigImage(position);
		pager.invalidate();
	}
}
