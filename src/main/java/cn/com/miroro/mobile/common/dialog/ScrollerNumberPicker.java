/*
 * A touch wheel for picking one text row. The constructor reads the styled attributes and fixes
 * the height at itemNumber rows. setData lays the rows out one itemHeight apart, starting at the
 * centre slot. During a drag, moveItems shows a temporary offset on every row. On release,
 * finishMove makes the offset permanent and clamps it, and onScrollFinished settles a row in the
 * slot. The worker tasks and the main thread share itemList and the rows' offsets. The listener
 * hears onItemChanged while dragging and onItemConfirmed once a row rests in the slot.
 */
package cn.com.miroro.mobile.common.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.com.miroro.mobile.AttrIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text rows, itemNumber rows tall, whose centre slot (between the two lines) holds the
 * chosen row. A drag moves the rows with the finger; a quick flick (under 200 ms and over 100 px)
 * runs on by PickerScrollTask. The rows never leave the centre slot empty at either end, and with
 * noEmpty the wheel then settles a row exactly into the slot (PickerMoveTask), which confirms it.
 * The moves run on worker threads and redraw through the handler (what 1).
 */
public class ScrollerNumberPicker extends View implements Handler.Callback {

	/**
	 * A release counts as a flick only when both limits are met; see onTouchEvent.
	 */
	private static final int FLING_MILLIS = 200;
	private static final int FLING_DISTANCE = 100;

	/**
	 * Rows in index order. setData spaces their offsets by itemHeight, and every permanent move
	 * here applies the same distance to all of them.
	 */
	final List<ScrollerItem> itemList = new ArrayList<ScrollerItem>();
	/**
	 * Bound to the main looper so the worker tasks can ask for a redraw with message 1.
	 */
	final Handler handler = new Handler(Looper.getMainLooper(), this);
	OnItemChangeListener onSelectListener;

	int normalTextColor;
	int selectedTextColor;
	float normalTextSize;
	float selectedTextSize;
	int itemHeight;
	int controlWidth;
	int controlHeight;
	private int itemNumber;
	private int lineColor;
	private float maskHeight;
	private boolean noEmpty;
	private boolean pickEnabled;

	private int downY;
	private long downTime;
	private final Paint linePaint = new Paint();
	private final Paint maskPaint = new Paint();

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.NumberPicker);
		normalTextColor = array.getColor(AttrIds.NumberPicker_normalTextColor, 0xFF888888);
		normalTextSize = array.getDimension(AttrIds.NumberPicker_normalTextSize, sp(14));
		selectedTextColor = array.getColor(AttrIds.NumberPicker_selecredTextColor, 0xFF000000);
		selectedTextSize = array.getDimension(AttrIds.NumberPicker_selecredTextSize, sp(20));
		// Truncated to whole pixels, so controlHeight and the slot maths use integers.
		itemHeight = (int) array.getDimension(AttrIds.NumberPicker_unitHight, sp(40));
		itemNumber = array.getInt(AttrIds.NumberPicker_itemNumber, 5);
		lineColor = array.getColor(AttrIds.NumberPicker_lineColor, 0xFF000000);
		maskHeight = array.getDimension(AttrIds.NumberPicker_maskHight, 0);
		noEmpty = array.getBoolean(AttrIds.NumberPicker_noEmpty, true);
		pickEnabled = array.getBoolean(AttrIds.NumberPicker_isEnable, true);
		array.recycle();
		// Fixed here; onMeasure always reports this height, whatever the layout asks for.
		controlHeight = itemNumber * itemHeight;
		linePaint.setColor(lineColor);
	}

	private float sp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}

	/**
	 * Replaces the rows; the first one starts in the centre slot.
	 */
	public void setData(List<String> texts) {
		itemList.clear();
		// Example: 5 rows of 40 px make controlHeight 200, so top is 80 and the rows start at 80,
		// 120, 160 and so on.
		int top = centreTop();
		for (int i = 0; i < texts.size(); i++) {
			ScrollerItem item = new ScrollerItem(this);
			item.itemIndex = i;
			item.text = texts.get(i);
			item.scrollOffset = top + i * itemHeight;
			itemList.add(item);
		}
		invalidate();
	}

	public void setOnSelectListener(OnItemChangeListener listener) {
		onSelectListener = listener;
	}

	/**
	 * The first row whose isSelected is true, or null when no row is in the slot.
	 */
	private ScrollerItem selectedItem() {
		for (ScrollerItem item : itemList) {
			if (item.isSelected()) {
				return item;
			}
		}
		return null;
	}

	private int centreTop() {
		// Integer division: 5 rows of 40 px give 100 - 20 = 80, so the slot spans 80 to 120.
		return controlHeight / 2 - itemHeight / 2;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			invalidate();
			return true;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		controlWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(controlWidth, controlHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int top = centreTop();
		canvas.drawLine(0, top, controlWidth, top, linePaint);
		canvas.drawLine(0, top + itemHeight, controlWidth, top + itemHeight, linePaint);
		for (ScrollerItem item : itemList) {
			item.draw(canvas);
		}
		if (maskHeight > 0) {
			// White fading out towards the centre, over the top and the bottom rows.
			maskPaint.setShader(new LinearGradient(0, 0, 0, maskHeight, 0xF0FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, controlWidth, maskHeight, maskPaint);
			maskPaint.setShader(new LinearGradient(0, controlHeight - maskHeight, 0, controlHeight, 0x00FFFFFF,
					0xF0FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(0, controlHeight - maskHeight, controlWidth, controlHeight, maskPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are still consumed, so a disabled or empty wheel does not pass touches on.
		if (!pickEnabled || itemList.isEmpty()) {
			return true;
		}
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Later moves are measured from this point, so each MOVE passes the total distance
			// since the press.
			downY = y;
			downTime = SystemClock.uptimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			moveItems(y - downY);
			ScrollerItem item = selectedItem();
			if (item != null && onSelectListener != null) {
				// Fires on every MOVE event, even while the same row stays in the slot.
				onSelectListener.onItemChanged(item.itemIndex, item.text);
			}
			break;
		case MotionEvent.ACTION_UP:
			int move = y - downY;
			// Example: 120 px within 150 ms starts the fling task. The same distance over 300 ms,
			// or 80 px within 150 ms, ends the move here instead.
			if (SystemClock.uptimeMillis() - downTime < FLING_MILLIS && Math.abs(move) > FLING_DISTANCE) {
				new Thread(new PickerScrollTask(this, move)).start();
			} else {
				// finishMove runs first, so the nearest row is picked after the clamp.
				finishMove(move);
				onScrollFinished();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture keeps the distance the finger reached, like a slow release.
			finishMove(y - downY);
			onScrollFinished();
			break;
		}
		return true;
	}

	/**
	 * Shows every row offset by the distance, without moving it for good.
	 */
	final void moveItems(int offset) {
		for (ScrollerItem item : itemList) {
			item.setDragOffset(offset);
		}
		// Only a redraw is queued; nothing is confirmed during a drag.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Moves every row by the distance for good, then pulls the rows back when the first one would
	 * sit below the centre slot or the last one above it.
	 */
	final void finishMove(int move) {
		if (itemList.isEmpty()) {
			return;
		}
		for (ScrollerItem item : itemList) {
			item.scroll(move);
		}
		int top = centreTop();
		int shift = 0;
		int first = itemList.get(0).scrollOffset;
		int last = itemList.get(itemList.size() - 1).scrollOffset;
		// Example: with the slot top at 80, a first row left at 120 gives a shift of -40, and a
		// last row left at 40 gives +40.
		if (first > top) {
			shift = top - first;
		} else if (last < top) {
			shift = top - last;
		}
		if (shift != 0) {
			for (ScrollerItem item : itemList) {
				item.scroll(shift);
			}
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * With noEmpty, slides the nearest row into the centre slot; PickerMoveTask confirms it.
	 * Otherwise confirms the row already there, if any.
	 */
	final void onScrollFinished() {
		ScrollerItem nearest = null;
		for (ScrollerItem item : itemList) {
			// The strict comparison keeps the earlier row on a tie.
			if (nearest == null || Math.abs(item.getOffsetFromCenter()) < Math.abs(nearest.getOffsetFromCenter())) {
				nearest = item;
			}
		}
		if (nearest == null) {
			return;
		}
		// Rounded to a whole pixel, so a row less than about half a pixel off counts as in place.
		int distance = Math.round(nearest.getOffsetFromCenter());
		if (noEmpty && distance != 0) {
			new Thread(new PickerMoveTask(this, distance)).start();
			return;
		}
		// Reached when noEmpty is off or the row is already in place. With noEmpty off the slot
		// may hold no row, and then nothing is confirmed.
		ScrollerItem item = selectedItem();
		if (item != null && onSelectListener != null) {
			onSelectListener.onItemConfirmed(item.itemIndex, item.text);
		}
	}
}
