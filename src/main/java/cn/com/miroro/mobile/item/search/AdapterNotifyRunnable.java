/*
 * Reads activity.adapter when run rather than when built, so it refreshes whichever adapter is
 * current at that time.
 */
package cn.com.miroro.mobile.item.search;

/**
 * Refreshes the activity's adapter when run.
 */
class AdapterNotifyRunnable implements Runnable {

	final InfiniteScrollListViewActivity	activity;

	AdapterNotifyRunnable(InfiniteScrollListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
	}
}
