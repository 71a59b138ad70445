/*
 * Restarts paging on a filter change: it empties the activity's items, sets page to 0 and requests
 * that page for the same menu.
 */
package cn.com.miroro.mobile.item.category.item;

import cn.com.miroro.mobile.common.dialog.FilterChangeCallback;

/**
 * A changed choice starts the category's item list over from its first page.
 */
class FilterCallback implements FilterChangeCallback {
	final CategoryItemActivity activity;

	FilterCallback(CategoryItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterChanged() {
		// Cleared first so no item loaded under the old filter stays in the list.
		activity.items.clear();
		activity.page = 0;
		activity.loadItems(activity.menuId, activity.page);
	}
}
