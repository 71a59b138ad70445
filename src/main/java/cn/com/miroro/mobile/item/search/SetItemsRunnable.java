/*
 * Carries a list into a posted task that, when run, replaces the adapter's items with that list
 * instead of appending to them.
 */
package cn.com.miroro.mobile.item.search;

import java.util.List;

class SetItemsRunnable implements Runnable {

	final InfiniteScrollListViewActivity	activity;
	private final List						items;

	SetItemsRunnable(InfiniteScrollListViewActivity activity,
			List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void run() {
		activity.adapter.setItems(items);
	}
}
