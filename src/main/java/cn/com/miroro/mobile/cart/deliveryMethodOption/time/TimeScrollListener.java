/*
 * Records the first visible row of the time column while it scrolls. When scrolling goes idle, it
 * calls setSelection with that row so the list jumps to it.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption.time;

import android.widget.AbsListView;

class TimeScrollListener implements AbsListView.OnScrollListener {
	final DeliveryTimeDialog dialog;

	TimeScrollListener(DeliveryTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			dialog.timeList.setSelection(dialog.timeScrollPosition);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		dialog.timeScrollPosition = firstVisibleItem;
	}
}
