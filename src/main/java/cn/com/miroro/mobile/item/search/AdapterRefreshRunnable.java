package cn.com.miroro.mobile.item.search;

// Posted when the result count is smaller than a page.
class AdapterRefreshRunnable implements Runnable {
	final InfiniteScrollListViewActivity activity;

	AdapterRefreshRunnable(InfiniteScrollListViewActivity self) {
		activity = self;
	}

	@Override
	public void run() {
		// Runs on the main thread through the activity's mainHandler.
		activity.adapter.onLoadFinished();
	}
}
