/*
 * Reads sizes, colours and styles from attributes once. It draws every dot in the inactive paint,
 * then one dot in the active paint on top, at the position that ViewFlow feeds in through
 * onScrolled and onSwitched. The dot count comes from viewFlow.getViewsCount(), so the count is
 * zero and nothing is drawn until ViewFlow.setFlowIndicator calls setViewFlow.
 */
package cn.com.miroro.mobile.common.widgets.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.miroro.mobile.AttrIds;

/**
 * A row of dots under a ViewFlow, one per entry (the flow's side buffer), with the dot of the
 * page on screen in the active colour, following the scroll. activeType and inactiveType 0 draw
 * a ring, 1 a filled dot. With fadeOut the row fades away a while after each page switch.
 */
public class CircleFlowIndicator extends View {

	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;
	private static final long FADE_DELAY = 2000;

	private final float radius;
	private final float activeRadius;
	private final float circleSeparation;
	private final boolean centered;
	private final boolean fadeOut;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private float position;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.CircleFlowIndicator);
		centered = array.getBoolean(AttrIds.CircleFlowIndicator_centered, false);
		// Defaults: radius 4 dp, an active radius equal to it, and a separation of the larger
		// dot's diameter plus one radius. At density 2 that gives radius 8 and separation 24 px.
		radius = array.getDimension(AttrIds.CircleFlowIndicator_radius, 4 * density);
		activeRadius = array.getDimension(AttrIds.CircleFlowIndicator_activeRadius, radius);
		circleSeparation = array.getDimension(AttrIds.CircleFlowIndicator_circleSeparation,
				2 * Math.max(radius, activeRadius) + radius);
		fadeOut = array.getBoolean(AttrIds.CircleFlowIndicator_fadeOut, false);
		setUpPaint(activePaint, array.getColor(AttrIds.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				array.getInt(AttrIds.CircleFlowIndicator_activeType, STYLE_FILL), density);
		setUpPaint(inactivePaint, array.getColor(AttrIds.CircleFlowIndicator_inactiveColor, 0x88FFFFFF),
				array.getInt(AttrIds.CircleFlowIndicator_inactiveType, STYLE_STROKE), density);
		array.recycle();
	}

	private static void setUpPaint(Paint paint, int color, int type, float density) {
		paint.setColor(color);
		paint.setStyle(type == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		// The stroke width is 1 dp; it only matters for ring dots.
		paint.setStrokeWidth(density);
	}

	public void setViewFlow(ViewFlow flow) {
		viewFlow = flow;
		// Takes the flow's current position at once, so the active dot is right before any scroll
		// event arrives.
		position = flow.getSelectedItemPosition();
		requestLayout();
		invalidate();
	}

	/**
	 * position counts pages and may hold a fraction while a page moves; it is taken modulo the
	 * number of dots.
	 */
	public void onScrolled(float position) {
		this.position = position;
		if (fadeOut) {
			// Cancels any running fade and starts a new one, so the row stays fully visible for 2
			// s after the latest event and then fades.
			animate().cancel();
			setAlpha(1f);
			animate().alpha(0f).setStartDelay(FADE_DELAY);
		}
		invalidate();
	}

	public void onSwitched(View view, int position) {
		this.position = position;
		if (fadeOut) {
			animate().cancel();
			setAlpha(1f);
			animate().alpha(0f).setStartDelay(FADE_DELAY);
		}
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	private float maxRadius() {
		return Math.max(radius, activeRadius);
	}

	private int contentWidth() {
		int count = count();
		// The width runs from the left edge of the first dot to the right edge of the last, plus
		// one pixel. For example, 3 dots with separation 24 and larger radius 8 give 2*24 + 16 + 1
		// = 65.
		return count <= 0 ? 0 : (int) Math.ceil((count - 1) * circleSeparation + 2 * maxRadius() + 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(getPaddingLeft() + getPaddingRight() + contentWidth(), widthMeasureSpec);
		// The height fits the larger dot's diameter plus one pixel, whatever the count.
		int height = resolveSize(getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * maxRadius() + 1),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = count();
		if (count <= 0) {
			return;
		}
		float left = getPaddingLeft();
		if (centered) {
			// Centring shifts the row by half the free space; the shift is negative when the view
			// is narrower than the row.
			left += (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth()) / 2f;
		}
		float cx = left + maxRadius();
		float cy = getPaddingTop() + maxRadius();
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(cx + i * circleSeparation, cy, radius, inactivePaint);
		}
		// Java's % keeps the sign of the position, so a negative remainder is folded back into
		// range here. For example, -0.5 with 3 dots gives 2.5, and 4.5 gives 1.5.
		float active = position % count;
		if (active < 0) {
			active += count;
		}
		// A fractional index places the active dot between two fixed dots, so it slides while a
		// page moves.
		canvas.drawCircle(cx + active * circleSeparation, cy, activeRadius, activePaint);
	}
}
