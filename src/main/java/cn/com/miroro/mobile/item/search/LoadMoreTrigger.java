/*
 * Each adapter change notice starts a new load task and stores it on the activity as its current
 * search task.
 */
package cn.com.miroro.mobile.item.search;

class LoadMoreTrigger extends AdapterCallback {

	final InfiniteScrollListViewActivity	activity;

	LoadMoreTrigger(InfiniteScrollListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		activity.searchTask = new LoadItemsTask(this).execute();
	}
}
