package cn.com.miroro.mobile.item.search;

import android.view.View;

/**
 * When search result was found. We need to hide the empty view and show the
 * result list view.
 * 
 */
class ShowResultListRunnable implements Runnable {

	/**
	 * The search result call back object.
	 */
	final SearchResultCallback callback;

	/**
	 * Constructor
	 * 
	 * @param callback
	 *            The search result call back object.
	 */
	ShowResultListRunnable(SearchResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * Enables the filter button only if hasResults is true. The callback sets hasResults before
	 * posting this.
	 */
	@Override
	public void run() {
		// Show the list view.
		callback.activity.listView.setVisibility(View.VISIBLE);
		// remove empty result view.
		callback.activity.noResultLayout.setVisibility(View.GONE);
		// Filter button.
		if (!callback.activity.hasResults) {
			callback.activity.filterButton.setEnabled(false);
		} else {
			callback.activity.filterButton.setEnabled(true);
		}
	}
}
