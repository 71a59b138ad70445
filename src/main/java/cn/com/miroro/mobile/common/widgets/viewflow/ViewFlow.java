/*
 * Lays out the loaded children side by side, each one full width, and uses a Scroller for snaps. A
 * drag ends in snapToScreen; when the Scroller finishes, computeScroll calls settle, which makes
 * the target the selected position, rebuilds the window through fillWindow and tells the indicator
 * and the switch listener. Scroll offsets are measured from the first loaded page, so after each
 * fillWindow a forced layout scrolls back to currentScreen times the width. The indicator gets
 * firstPosition plus the fractional page on every scroll change.
 */
package cn.com.miroro.mobile.common.widgets.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import cn.com.miroro.mobile.AttrIds;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Horizontal pager over an Adapter, one page per screen width. Only the pages within sideBuffer
 * of the selected position are children. The indicator shows sideBuffer dots, so callers with an
 * endless adapter set sideBuffer to their real number of entries. With a time span set,
 * startAutoFlow moves one page on every span.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * A fling speed in px per second above which a release turns the page however far it was
	 * dragged.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int INVALID_SCREEN = -1;

	private Adapter adapter;
	/**
	 * The number of pages kept on each side of the selection; with the default of 2, up to five
	 * pages are children.
	 */
	private int sideBuffer = 2;
	/**
	 * The pages on hand, in adapter order; the first is at adapter position firstPosition.
	 */
	private final LinkedList<View> loadedViews = new LinkedList<View>();
	/**
	 * The adapter position of the first entry in loadedViews.
	 */
	private int firstPosition;
	/**
	 * The index of the selected page inside loadedViews; after fillWindow, selectedPosition equals
	 * firstPosition plus this.
	 */
	private int currentScreen;
	/**
	 * The screen a running snap is heading to; settle acts on it when the scroll ends.
	 */
	private int nextScreen = INVALID_SCREEN;
	private int selectedPosition;
	/**
	 * Set whenever the window changes, so the next layout jumps the scroll to the current screen.
	 */
	private boolean firstLayout = true;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int maximumVelocity;
	int touchState = TOUCH_STATE_REST;
	private float lastMotionX;
	private float downX;

	private CircleFlowIndicator indicator;
	private ViewSwitchListener switchListener;
	private ViewFlowItemListener itemListener;

	/**
	 * Created on the constructing thread, so autoFlowRunnable runs on that thread's looper,
	 * normally the UI thread.
	 */
	final Handler handler = new Handler();
	final Runnable autoFlowRunnable = new AutoFlowRunnable(this);
	long timeSpan = 3000;
	boolean autoFlow;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.ViewFlow);
		sideBuffer = array.getInt(AttrIds.ViewFlow_sidebuffer, sideBuffer);
		array.recycle();
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	/**
	 * Starts at position 0 of the new adapter.
	 */
	@Override
	public void setAdapter(Adapter newAdapter) {
		adapter = newAdapter;
		// Old children are removed and dropped, never offered to the new adapter as convertViews.
		removeAllViewsInLayout();
		loadedViews.clear();
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		// Null before any window has been built, for example with an empty adapter.
		return currentScreen < loadedViews.size() ? loadedViews.get(currentScreen) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	/**
	 * Jumps to the position without scrolling, and tells the indicator and the switch listener.
	 */
	@Override
	public void setSelection(int position) {
		// Stops a running snap and forgets its target, so settle cannot later undo the jump.
		scroller.forceFinished(true);
		nextScreen = INVALID_SCREEN;
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Clamped into the adapter's range; for example, 7 with 5 items selects 4.
		selectedPosition = Math.max(0, Math.min(position, adapter.getCount() - 1));
		fillWindow();
		// Makes onLayout scroll to the new currentScreen instead of keeping the old offset.
		firstLayout = true;
		requestLayout();
		notifySwitched();
	}

	public void setmSideBuffer(int buffer) {
		sideBuffer = buffer;
		// With no adapter or an empty one, only the value is stored and it takes effect at the
		// next fill.
		if (adapter != null && adapter.getCount() > 0) {
			fillWindow();
			firstLayout = true;
			requestLayout();
		}
	}

	/**
	 * The number of dots the indicator shows.
	 */
	public int getViewsCount() {
		return sideBuffer;
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	public void setOnClickItemListener(ViewFlowItemListener listener) {
		itemListener = listener;
	}

	public void setTimeSpan(long millis) {
		timeSpan = millis;
	}

	public void startAutoFlow() {
		autoFlow = true;
		// Removes any pending post first, so repeated calls never leave two runnables chaining.
		handler.removeCallbacks(autoFlowRunnable);
		handler.postDelayed(autoFlowRunnable, timeSpan);
	}

	public void stopAutoFlow() {
		autoFlow = false;
		handler.removeCallbacks(autoFlowRunnable);
	}

	/**
	 * For the host's onPause: stops the automatic flow and ends a page move at its target.
	 */
	public void pause() {
		stopAutoFlow();
		// Without this the Scroller would stop part-way and its target page would never become
		// selected.
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			// Jumps to the final x before settle, so the scroll matches the page that settle
			// selects.
			scrollTo(scroller.getFinalX(), 0);
			settle();
		}
	}

	/**
	 * Keeps the views still inside the window around selectedPosition, hands the others back to
	 * the adapter for reuse and asks it for the missing ones.
	 */
	private void fillWindow() {
		int count = adapter.getCount();
		// The window bounds are clamped to the adapter. The long arithmetic keeps selectedPosition
		// plus a large sideBuffer from overflowing. Example: 10 items, selection 1, buffer 2 give
		// first 0 and last 3.
		int first = Math.max(0, selectedPosition - sideBuffer);
		int last = (int) Math.min(count - 1L, (long) selectedPosition + sideBuffer);
		List<View> recycled = new ArrayList<View>();
		View[] kept = new View[last - first + 1];
		for (int i = 0; i < loadedViews.size(); i++) {
			int position = firstPosition + i;
			View view = loadedViews.get(i);
			if (position >= first && position <= last) {
				// A loaded view whose position is still inside the window keeps its slot, so
				// moving by one page reuses every view but one.
				kept[position - first] = view;
			} else {
				removeViewInLayout(view);
				recycled.add(view);
			}
		}
		loadedViews.clear();
		for (int i = 0; i < kept.length; i++) {
			View view = kept[i];
			if (view == null) {
				// A dropped view is offered back to the adapter as convertView, the last dropped
				// first.
				View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
				view = adapter.getView(first + i, convertView, this);
				ViewGroup.LayoutParams params = view.getLayoutParams();
				// Children without layout params get match-parent on both axes.
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				// With preventRequestLayout true there is no layout request per child; every
				// caller of fillWindow requests one layout afterwards.
				addViewInLayout(view, -1, params, true);
			}
			loadedViews.add(view);
		}
		firstPosition = first;
		// The selection's index inside the new window; for example, selection 5 with first 3 gives
		// 2.
		currentScreen = selectedPosition - first;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child is exactly as wide as the view. Heights follow each child's own layout
		// params, and the tallest child sets the view's height.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < loadedViews.size(); i++) {
			View child = loadedViews.get(i);
			// Child i starts i widths from the left, so the page for adapter position p lies at (p
			// - firstPosition) * width in scroll coordinates.
			child.layout(i * width, 0, i * width + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		// Only when no snap is running, so a layout pass during an animation does not make the
		// scroll jump.
		if ((firstLayout || changed) && scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
			firstLayout = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			downX = lastMotionX;
			// A touch that lands on a moving page is taken at once, so the finger can catch the
			// page.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance is measured from the down point, so a slow drag is caught once its total
			// passes the slop.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}
		// Once this returns true, later events go to onTouchEvent and the children receive a
		// cancel.
		return touchState == TOUCH_STATE_SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// There is nothing to drag without pages; returning false lets the parent handle the
		// event.
		if (loadedViews.isEmpty()) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				// The finger takes over; the release decides the page again.
				scroller.abortAnimation();
				nextScreen = INVALID_SCREEN;
				touchState = TOUCH_STATE_SCROLLING;
			}
			lastMotionX = x;
			downX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState != TOUCH_STATE_SCROLLING && Math.abs(x - downX) > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
				lastMotionX = x;
			}
			if (touchState == TOUCH_STATE_SCROLLING) {
				// A finger moving left gives a positive delta, which scrolls towards later pages.
				int deltaX = (int) (lastMotionX - x);
				lastMotionX = x;
				// The scroll stays between 0 and the last loaded page's left edge; for example, 5
				// pages 300 px wide allow 0 to 1200.
				int maxScroll = (loadedViews.size() - 1) * getWidth();
				int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
				scrollBy(target - getScrollX(), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				// A positive velocity is a swipe to the right, which goes back one page. The
				// currentScreen checks stop the move at the window's edges.
				if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
					snapToScreen(currentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && currentScreen < loadedViews.size() - 1) {
					snapToScreen(currentScreen + 1);
				} else {
					snapToDestination();
				}
			} else if (itemListener != null) {
				// An up without a drag counts as a tap on the selected adapter position.
				itemListener.onItemClick(selectedPosition);
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture still snaps, so the view never rests between two pages.
			snapToDestination();
			endTouch();
			break;
		}
		return true;
	}

	private void endTouch() {
		touchState = TOUCH_STATE_REST;
		if (velocityTracker != null) {
			// The tracker is released after every gesture and obtained afresh on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Rounds to the nearest page: with width 300 and scrollX 460, (460 + 150) / 300 = 2.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	/**
	 * Scrolls to the page at index screen among the loaded ones; the switch happens when the
	 * scroll ends.
	 */
	void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(screen, loadedViews.size() - 1));
		nextScreen = screen;
		int delta = screen * getWidth() - getScrollX();
		// The duration is two ms per pixel; for example, a 300 px snap takes 600 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	/**
	 * Moves one page on, as the automatic flow does; nothing while a finger is down or a page is
	 * moving.
	 */
	final void showNextPage() {
		// At the adapter's last item nothing moves, because the window holds no page beyond it.
		if (touchState == TOUCH_STATE_REST && scroller.isFinished() && currentScreen < loadedViews.size() - 1) {
			snapToScreen(currentScreen + 1);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// postInvalidate makes computeScroll run again on the next frame until the Scroller
			// reports that it is done.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != INVALID_SCREEN) {
			// The first call after the Scroller finishes settles the pending target, and settle
			// clears nextScreen so this happens only once.
			settle();
		}
	}

	/**
	 * Makes the page the scroll ended on the selected one and moves the window around it.
	 */
	private void settle() {
		if (nextScreen == INVALID_SCREEN) {
			return;
		}
		int screen = nextScreen;
		nextScreen = INVALID_SCREEN;
		// A snap back to the same page changes nothing and sends no switch event.
		if (firstPosition + screen != selectedPosition) {
			selectedPosition = firstPosition + screen;
			fillWindow();
			firstLayout = true;
			requestLayout();
			notifySwitched();
		}
	}

	private void notifySwitched() {
		View view = getSelectedView();
		if (indicator != null) {
			indicator.onSwitched(view, selectedPosition);
		}
		// The indicator hears of a switch even with no selected view; the listener only hears of
		// it when there is one.
		if (switchListener != null && view != null) {
			switchListener.onViewSwitched(view, selectedPosition);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null && getWidth() > 0) {
			// Example: firstPosition 3, scrollX 450 and width 300 give 4.5, halfway between
			// positions 4 and 5.
			indicator.onScrolled(firstPosition + (float) h / getWidth());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the chain while detached; autoFlow stays set, so attaching again restarts it.
		handler.removeCallbacks(autoFlowRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			startAutoFlow();
		}
	}
}
