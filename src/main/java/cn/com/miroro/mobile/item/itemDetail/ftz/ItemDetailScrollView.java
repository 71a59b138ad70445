/*
 * Scroll view that shares vertical drags with an enclosing scroller two levels up the view tree.
 * At down and up it asks that ancestor not to intercept. During a move it hands the drag back only
 * when the finger moves upward while its content is already scrolled to the bottom. While
 * intercepting, it estimates the gesture direction from a velocity tracker and lets horizontal
 * swipes go to its children.
 */
package cn.com.miroro.mobile.item.itemDetail.ftz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ScrollView;

public class ItemDetailScrollView extends ScrollView {

	private int scrollYOffset;
	private int measuredHeight;
	private VelocityTracker velocityTracker = null;
	private float xVelocity = 0f;
	private float yVelocity = 0f;
	/**
	 * Y of the latest down event; each move compares against it to tell an upward drag from a
	 * downward one.
	 */
	public float touchStartY;
	
	public ItemDetailScrollView(Context context) {
		this(context, null);
	}
	
	public ItemDetailScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ItemDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		setParentDisallowInterceptTouchEvent(event);
		int direction = trackVelocityDirection(event);
		// horizontal swipes (right or left) are not intercepted
		if(direction == 1 || direction == 2) {
	    	return false;
	    }
	    return super.onInterceptTouchEvent(event);
	}
	
	
	private  int trackVelocityDirection(MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.clear();
			velocityTracker.addMovement(event);
			break;
		case MotionEvent.ACTION_MOVE:
			velocityTracker.addMovement(event);
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.clear();
			velocityTracker.recycle();
			break;
		}
		// 1000 gives pixels per second, but getDirection only uses the ratio of the two
		// velocities, so the unit does not change the result.
		velocityTracker.computeCurrentVelocity(1000);
		xVelocity = velocityTracker.getXVelocity();
		yVelocity = velocityTracker.getYVelocity();
		
		return getDirection(xVelocity, yVelocity);
		
	}
	
	// 0: none, 1: right, 2: left, 3: down, 4: up
	public static int getDirection(float dx, float dy) {
		int direction = 0;
		// sqrt(3)/3 is tan 30 degrees, so motion within 30 degrees of an axis gets that axis's
		// direction; e.g. dx 100, dy 50 gives 0.5, so 1. Angles between 30 and 60 degrees return
		// 0, and so does zero velocity, because 0/0 is NaN and fails every comparison.
		if (dx>=0 && Math.abs(dy/dx) <= Math.sqrt(3)/3) {
			direction = 1;
		} else if (dx<0 && Math.abs(dy/dx) <= Math.sqrt(3)/3) {
			direction = 2;
		} else if (dy>0 && Math.abs(dx/dy) <= Math.sqrt(3)/3) {
			direction = 3;
		} else if (dy<0 && Math.abs(dx/dy) <= Math.sqrt(3)/3) {
			direction = 4;
		}
		return direction;
	}

	private void setParentDisallowInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
			touchStartY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float diff = event.getY()-touchStartY;
			measuredHeight = this.getMeasuredHeight();
			
			int height = this.getChildAt(0).getMeasuredHeight()
					- scrollYOffset;
			// Bottom check: content height minus scroll offset equals the view's own height. E.g.
			// content 3000, view 1000 and offset 2000 give 1000 == 1000, so an upward drag
			// releases the ancestor.
			if ((diff < 0) && (height == measuredHeight)) {
				this.getParent().getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;
			}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		setParentDisallowInterceptTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		this.scrollYOffset = t;
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
