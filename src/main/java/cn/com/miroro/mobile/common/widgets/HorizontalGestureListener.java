/*
 * Turns gestures into horizontal list behaviour. Down and fling go to the list's own handlers, and
 * scrolling adds the finger's x distance to nextX under the list's lock before requesting a
 * layout. Single taps and long presses are matched to the child under the finger and reported to
 * the list's listeners.
 */
package cn.com.miroro.mobile.common.widgets;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontalListView listView;

	HorizontalGestureListener(HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return listView.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (listView) {
			listView.nextX += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Child i maps to adapter position leftViewIndex + 1 + i, so with leftViewIndex 4 the
		// second child (i = 1) reports position 6; only the first child that is hit gets reported,
		// and the tap counts as handled even when nothing is hit.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			if (isEventInView(e, child)) {
				if (listView.itemClickListener != null) {
					listView.itemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
				}
				if (listView.itemSelectedListener != null) {
					listView.itemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
				}
				break;
			}

		}
		return true;

	}

	@Override
	public void onLongPress(MotionEvent e) {
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			if (isEventInView(e, child)) {
				if (listView.itemLongClickListener != null) {
					listView.itemLongClickListener.onItemLongClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
				}
				break;
			}

		}
	}

	/**
	 * The child's bounds come from getLocationOnScreen and the event point from getRawX and
	 * getRawY, so both are in screen coordinates whatever the list's scroll.
	 */
	private boolean isEventInView(MotionEvent e, View child) {
		Rect viewRect = new Rect();
		int[] childPosition = new int[2];
		child.getLocationOnScreen(childPosition);
		int left = childPosition[0];
		int right = left + child.getWidth();
		int top = childPosition[1];
		int bottom = top + child.getHeight();
		viewRect.set(left, top, right, bottom);
		return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
	}
};
