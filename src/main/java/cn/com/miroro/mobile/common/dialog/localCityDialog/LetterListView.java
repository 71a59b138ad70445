/*
 * Draws the 26 letters evenly down the view's height and turns a finger's y position into one of
 * them. The measured size fits the letters at 12 sp. onDraw and onTouchEvent both split the height
 * inside the padding into 26 equal cells, so each drawn letter lines up with its touch area.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A to Z bar beside the city list. Touching or sliding over it reports the letter under the
 * finger, once per change, to the CityIndexListener.
 */
public class LetterListView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private CityIndexListener letterListener;
	/**
	 * -1 means no letter is pressed, which also makes the first touch always report a letter.
	 */
	private int touchedIndex = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LetterListView(Context context) {
		this(context, null);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(CityIndexListener listener) {
		letterListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Twice the width of "W", leaving room on both sides of the widest letter.
		int width = (int) (paint.measureText("W") * 2) + getPaddingLeft() + getPaddingRight();
		int height = (int) (paint.getFontSpacing() * LETTERS.length) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touchedIndex ? Color.BLUE : Color.DKGRAY);
			// Centres the text in its cell: ascent is negative, so subtracting both ascent and
			// descent puts the baseline mid-cell.
			float y = getPaddingTop() + cellHeight * i + (cellHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Lifting or cancelling only clears the highlight; no letter is reported.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touchedIndex = -1;
			invalidate();
			return true;
		}
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before layout there is no height to divide.
		if (height <= 0) {
			return true;
		}
		// Example: an inner height of 520 and a touch at y 100 give 100 / 520 * 26 = 5, which is
		// "F". Touches above or below the bar are clamped to "A" or "Z".
		int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		index = Math.max(0, Math.min(index, LETTERS.length - 1));
		// Sliding within one cell reports nothing more.
		if (index != touchedIndex) {
			touchedIndex = index;
			if (letterListener != null) {
				letterListener.onIndexSelected(LETTERS[index]);
			}
			invalidate();
		}
		return true;
	}
}
