/*
 * Two-page vertical scroller that snaps between a top child and a bottom child, each one as tall
 * as the view itself. The first measure pass fixes that height as the slide distance. On release
 * the view snaps to 0 or to one full distance, depending on how far it was dragged from its
 * current page, and it tells the optional SlideListener before each page change. atTop tracks the
 * current page, and reset returns to the top page from code.
 */
package cn.com.miroro.mobile.item.itemDetail.ftz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SlidingScrollView extends ScrollView {

	private View topView;
	private View bottomView;

	private boolean measured = false;
	private int slideDistance;
	private boolean atTop = true;

	private VelocityTracker velocityTracker = null;
	private SlideListener slideListener;

	public SlidingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlidingScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingScrollView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This runs only once, so the sizes come from the first measurement. It needs a single
		// LinearLayout child that has at least two children.
		if (!measured) {
			slideDistance = getMeasuredHeight();
			LinearLayout wrapper = (LinearLayout) getChildAt(0);
			topView = wrapper.getChildAt(0);
			bottomView = wrapper.getChildAt(1);

			topView.getLayoutParams().height = slideDistance;
			bottomView.getLayoutParams().height = slideDistance;

			measured = true;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(0, 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean returnValue = true;
		switch (ev.getAction()) {
		// Release is consumed here without calling super, so ScrollView's own release handling
		// does not run and the snap below takes its place.
		case MotionEvent.ACTION_UP:
			// The snap threshold is a quarter page. E.g. a distance of 1200 gives 300: from the
			// top, a release at 250 returns to 0 and at 400 moves down; from the bottom, a release
			// at 900 moves up and at 1000 stays.
			int triggerDistance = slideDistance / 4;
			int scrollTarget = getScrollY();
			if (atTop) {
				if (scrollTarget <= triggerDistance) {
					smoothScrollTo(0, 0);
				} else {
					setFocusable(false);
					atTop = false;
					if (slideListener != null) {
						slideListener.onSlideToBottom();
					}
					smoothScrollTo(0, slideDistance);
				}
			} else {
				if (slideDistance - scrollTarget >= triggerDistance) {
					if (slideListener != null) {
						slideListener.onSlideToTop();
					}
					smoothScrollTo(0, 0);
					atTop = true;
				} else {
					smoothScrollTo(0, slideDistance);
				}
			}
			break;
		default:
			returnValue = super.onTouchEvent(ev);
			break;
		}

		return returnValue;
	}

	/**
	 * Returns 0 until a down event has created a tracker.
	 */
	private float getYVelocity() {
		float velocity = 0.0f;

		if (velocityTracker == null) {
			velocity = 0.0f;
		} else {
			velocityTracker.computeCurrentVelocity(1000);
			velocity = velocityTracker.getYVelocity();
		}
		return velocity;
	}

	private void trackVelocity(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker != null) {
				velocityTracker.clear();
				velocityTracker.recycle();
			}
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.clear();
			velocityTracker.addMovement(event);
			break;
		case MotionEvent.ACTION_MOVE:
			velocityTracker.addMovement(event);
			break;
		default:
			break;
		}
	}

	public void setOnSlideListener(SlideListener listener) {
		this.slideListener = listener;
	}

	public void reset() {
		if (!atTop) {
			if (slideListener != null) {
				slideListener.onSlideToTop();
			}
			this.topView.scrollTo(0, 0);
			smoothScrollTo(0, 0);
			atTop = true;
		}
	}
}
