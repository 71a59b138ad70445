/*
 * Carries a batch of items into a posted task that, when run, appends them to the activity's
 * adapter rather than replacing what it shows.
 */
package cn.com.miroro.mobile.item.search;

import java.util.List;

class AppendItemsRunnable implements Runnable {

	final InfiniteScrollListViewActivity	activity;
	private final List						items;

	AppendItemsRunnable(InfiniteScrollListViewActivity activity,
			List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void run() {
		activity.adapter.appendItems(items);
	}
}
