/*
 * Resets the result view when run: hides the loading footer, removes every adapter item and hides
 * the no-result layout.
 */
package cn.com.miroro.mobile.item.search;

import android.view.View;

class HideResultsRunnable implements Runnable {

	final InfiniteScrollListViewActivity	activity;

	HideResultsRunnable(InfiniteScrollListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.hideLoadingFooter();
		activity.adapter.clearItems();
		activity.noResultLayout.setVisibility(View.GONE);
	}
}
