/*
 * Deferred call that puts the activity's current adapter into its loading state through
 * onLoadStarted; activity.adapter is read only when the runnable runs.
 */
package cn.com.miroro.mobile.item.search;

/**
 * Posted when a full page came back: more pages may follow, so the adapter shows its loading
 * footer and loads the next page when the list reaches it.
 */
class FullPageRunnable implements Runnable {
	final InfiniteScrollListViewActivity	activity;

	FullPageRunnable(InfiniteScrollListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.onLoadStarted();
	}
}
