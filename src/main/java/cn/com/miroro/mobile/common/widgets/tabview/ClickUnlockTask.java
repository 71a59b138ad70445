/*
 * Posted after a tab click to turn the indicator's colour syncing during page scrolls back on.
 */
package cn.com.miroro.mobile.common.widgets.tabview;

class ClickUnlockTask implements Runnable {
	final TabClickListener clickListener;

	ClickUnlockTask(TabClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.indicator.scrollSyncEnabled = true;
	}
}
