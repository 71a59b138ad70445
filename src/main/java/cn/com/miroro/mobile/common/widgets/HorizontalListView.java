/*
 * A horizontal AdapterView that keeps only the visible items as children and recycles the rest.
 * Each layout pass clamps nextX between 0 and maxX and removes the children the move would push
 * off screen. It then adds adapter views at either end to fill the gap, lays the children out from
 * displayOffset and records currentX. Scrolling comes from a Scroller started by fling and
 * setSelection, and while it runs, each pass posts a LayoutRunnable for the next. maxX stays
 * Integer.MAX_VALUE until the last item has been added.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its items out from left to right and scrolls sideways. Only the items on
 * screen are children: leftViewIndex is the adapter position just left of the first child,
 * rightViewIndex the one just right of the last. nextX is the scroll position the next layout
 * pass moves to; currentX the one laid out last.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	int leftViewIndex;
	private int rightViewIndex;
	private int currentX;
	int nextX;
	private int maxX;
	/**
	 * Left edge in px of the first child, zero or negative while that child is partly scrolled off
	 * the left side.
	 */
	private int displayOffset;
	/**
	 * When true, the next onLayout rebuilds all children and clears the flag.
	 */
	boolean dataChanged;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Views removed from either edge, handed back to the adapter as convertView for the next item
	 * added, without regard to position or view type.
	 */
	private final LinkedList<View> recycledViews = new LinkedList<View>();
	OnItemSelectedListener itemSelectedListener;
	OnItemClickListener itemClickListener;
	OnItemLongClickListener itemLongClickListener;
	private final DataSetObserver dataObserver = new HorizontalDataObserver(this);

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
		initPositions();
	}

	private synchronized void initPositions() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		// The end of the content is unknown here, so nothing limits scrolling right until fillList
		// reaches the last item.
		maxX = Integer.MAX_VALUE;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			// The old adapter is unhooked so its changes no longer reach this view.
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls so that the item at the position is the first one on screen, as far as the content
	 * allows; all items are taken as wide as the first child.
	 */
	@Override
	public synchronized void setSelection(int position) {
		// With no children the width is 0, and the scroll goes back to x 0. Example: width 200,
		// position 3 and nextX 100 scroll by 500 to 600.
		int width = getChildCount() > 0 ? getChildAt(0).getMeasuredWidth() : 0;
		scroller.startScroll(nextX, 0, position * width - nextX, 0);
		requestLayout();
	}

	/**
	 * Back to the first item with no children; the next layout pass builds them again.
	 */
	synchronized void reset() {
		initPositions();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// Rebuilds every child for the new data but keeps the scroll position.
			int oldX = currentX;
			initPositions();
			removeAllViewsInLayout();
			nextX = oldX;
			dataChanged = false;
		}
		// A running scroll or fling sets the target position for this pass.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		// Clamps to the content end once it is known, and stops the scroller so a fling cannot
		// keep pushing past it.
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// Positive dx moves the content right and negative moves it left; e.g. currentX 300 and
		// nextX 350 give dx -50.
		int dx = currentX - nextX;
		// Removing before filling lets the removed views be reused as convertView in the same
		// pass.
		removeHiddenChildren(dx);
		fillList(dx);
		positionChildren(dx);
		currentX = nextX;
		if (!scroller.isFinished()) {
			// While the scroller still runs, another pass is queued so the scroll keeps moving.
			post(new LayoutRunnable(this));
		}
	}

	private void addAndMeasureChild(View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Items without params take the list's full height and their own width.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// AT_MOST with this view's size, so an item can be no wider or taller than the list.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	private void fillList(int dx) {
		int edge = 0;
		// edge starts at the right end of the current children, or at 0 when there are none.
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		// Right side: add items while their left edge is on screen.
		while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			child = adapter.getView(rightViewIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, -1);
			edge += child.getMeasuredWidth();
			// Once the last item is in, the end of the content is known.
			if (rightViewIndex == adapter.getCount() - 1) {
				// Content width minus view width, counted from the current scroll: currentX 0,
				// edge 900 and width 400 give maxX 500.
				maxX = currentX + edge - getWidth();
			}
			// Content narrower than the view gives a negative value, which is clamped so no
			// scrolling happens.
			if (maxX < 0) {
				maxX = 0;
			}
			rightViewIndex++;
		}
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		// Left side: add items while their right edge is on screen.
		while (edge + dx > 0 && leftViewIndex >= 0) {
			child = adapter.getView(leftViewIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, 0);
			edge -= child.getMeasuredWidth();
			leftViewIndex--;
			// The new first child starts that far before the old one, so the left edge moves left
			// by its width.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeHiddenChildren(int dx) {
		View child = getChildAt(0);
		// A child whose right edge would end at or left of 0 after the move is dropped. Its width
		// is added to displayOffset so the remaining children keep their place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycledViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Children whose left edge would be at or past the right border are dropped from the end.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionChildren(int dx) {
		if (getChildCount() > 0) {
			// This pass's move is applied once, to the first child's left edge, and each following
			// child starts where the previous one ended.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the gesture detector sees it as well, even when a
		// child has handled it.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	boolean onDown(MotionEvent e) {
		// A touch stops any running fling where it is.
		scroller.forceFinished(true);
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated because a swipe to the right has positive velocity and moves
			// back toward x 0. The fling stays between 0 and maxX.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
