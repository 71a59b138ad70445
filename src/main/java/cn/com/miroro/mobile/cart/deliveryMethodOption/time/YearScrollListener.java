/*
 * Tracks the first visible row of the date column. Once scrolling goes idle, it calls setSelection
 * with that row so the list jumps to it. Touch-scroll and fling states are only logged.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption.time;

import android.widget.AbsListView;

import cn.com.miroro.mobile.common.log.Logger;

class YearScrollListener implements AbsListView.OnScrollListener {
	final DeliveryTimeDialog dialog;

	YearScrollListener(DeliveryTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			dialog.yearList.setSelection(dialog.yearScrollPosition);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Logger.printWarning("info", "触摸后滚动    scrollState==" + scrollState);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// 当屏幕停止滚动时为0；当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1；

			Logger.printWarning("info", "滚动   scrollState==" + scrollState);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This is updated on every scroll callback, so by the idle state the field holds the
		// latest first-visible position.
		dialog.yearScrollPosition = firstVisibleItem;
	}
}
