/*
 * Forwards the filter dialog's callback to SearchResultActivity: every change, whatever it was,
 * calls reloadData exactly once.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.dialog.FilterChangeCallback;

/**
 * A changed filter or sort in the dialog reloads the result list from its first page.
 */
class FilterDialogListener implements FilterChangeCallback {
	final SearchResultActivity activity;

	FilterDialogListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterChanged() {
		activity.reloadData();
	}
}
