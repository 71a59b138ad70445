package cn.com.miroro.mobile.item.search;

/**
 * Refreshes the activity's adapter when run.
 */
class AdapterRefreshRunnable2 implements Runnable {

	final InfiniteScrollListViewActivity	activity;

	AdapterRefreshRunnable2(InfiniteScrollListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
	}
}
