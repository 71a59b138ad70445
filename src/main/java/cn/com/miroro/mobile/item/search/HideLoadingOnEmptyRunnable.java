/*
 * Posted when a load returned nothing or was cancelled; hides the adapter's loading footer.
 */
package cn.com.miroro.mobile.item.search;

class HideLoadingOnEmptyRunnable implements Runnable {

	final LoadItemsTask	task;

	HideLoadingOnEmptyRunnable(LoadItemsTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.activity.adapter.hideLoadingFooter();
	}
}
