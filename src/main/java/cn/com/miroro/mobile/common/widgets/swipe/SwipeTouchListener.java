/*
 * A touch listener that compares the finger's Y on each move with the Y where the touch went down.
 * A lead of more than 100 px downward calls onScrollDown, and more than 100 px upward calls
 * onScrollUp. Because the test runs on every move, the callbacks repeat as long as the finger
 * stays past that distance. It never consumes events.
 */
package cn.com.miroro.mobile.common.widgets.swipe;

import android.view.MotionEvent;
import android.view.View;

import cn.com.miroro.mobile.common.log.Logger;

public abstract class SwipeTouchListener implements View.OnTouchListener {
	private static final String logTag = SwipeTouchListener.class.getSimpleName();
	private float touchDownY;
	private float currentY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.printError(logTag, "Current is: " + currentY);
			touchDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			currentY = event.getY();
			Logger.printError(logTag, "Current is: " + currentY + " touch is: " + touchDownY);
			// Only one direction can be more than 100 px at a time, so the break only skips a
			// check that would fail.
			if (isScrollingDown()) {
				Logger.printError(logTag, "Action is scrolling down.");
				onScrollDown();
				break;
			}
			if (isScrollingUp()) {
				Logger.printError(logTag, "Action is scrolling up.");
				onScrollUp();
			}
			break;
		default:
			break;
		}
		// Returning false leaves the touch to the view, so moves keep arriving only when the view
		// itself handles the gesture.
		return false;
	}

	private boolean isScrollingUp() {
		// For example, a touch down at 500 and a current Y of 380 give 120, which is over 100, so
		// it counts as scrolling up.
		return touchDownY - currentY > 100;
	}

	private boolean isScrollingDown() {
		return currentY - touchDownY > 100;
	}

	public abstract void onScrollUp();

	public abstract void onScrollDown();

}
