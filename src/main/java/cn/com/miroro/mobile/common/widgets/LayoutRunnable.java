/*
 * Runnable whose only job is to ask the given horizontal list for a new layout.
 */
package cn.com.miroro.mobile.common.widgets;

class LayoutRunnable implements Runnable {

	final HorizontalListView listView;

	LayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}
