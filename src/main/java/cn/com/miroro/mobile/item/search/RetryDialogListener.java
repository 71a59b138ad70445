/*
 * Filter-change callback that restarts the activity's search each time it fires.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.dialog.FilterChangeCallback;

class RetryDialogListener implements FilterChangeCallback {

	final InfiniteScrollListViewActivity	activity;

	RetryDialogListener(InfiniteScrollListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterChanged() {
		activity.startSearch();
	}
}
