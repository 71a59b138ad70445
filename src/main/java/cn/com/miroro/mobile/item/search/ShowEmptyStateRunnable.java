package cn.com.miroro.mobile.item.search;

import android.view.View;

/**
 * When no search result was found. We need to hide the list view and show the
 * empty result view.
 * 
 */
class ShowEmptyStateRunnable implements Runnable {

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
	ShowEmptyStateRunnable(SearchResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// Remove the list view from the scene.
		callback.activity.listView.setVisibility(View.GONE);
		// Show the no search result view.
		callback.activity.noResultLayout.setVisibility(View.VISIBLE);

		// If an earlier search returned items, the filters can still be changed after an empty
		// filtered search.
		if (!callback.activity.hasResults) {
			callback.activity.filterButton.setEnabled(false);
		} else {
			callback.activity.filterButton.setEnabled(true);
		}
	}
}
