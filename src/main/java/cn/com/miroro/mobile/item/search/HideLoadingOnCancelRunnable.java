/*
 * Posted to the main handler when a load task is cancelled; hides the adapter's loading footer.
 */
package cn.com.miroro.mobile.item.search;

class HideLoadingOnCancelRunnable implements Runnable {

	final LoadItemsTask	task;

	HideLoadingOnCancelRunnable(LoadItemsTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.activity.adapter.hideLoadingFooter();
	}
}
