/*
 * Draws and animates a sliding on/off switch on top of CheckBox's checked state. onTouchEvent
 * turns a drag into a thumb position and a tap into a click; toggle and release start an animation
 * that doAnimation steps until an end is reached, and only then is the new checked state posted.
 * setChecked jumps straight to an end. onDraw reads thumbPosition to place the thumb and blend the
 * colour.
 */
package cn.com.miroro.mobile.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CheckBox;

import cn.com.miroro.mobile.AttrIds;
import cn.com.miroro.mobile.R;

/**
 * On/off switch: a track with a round thumb that slides between the ends. A tap or a click
 * animates the thumb to the other end one frame at a time (SwitchPollTask); the checked state
 * changes, and the listener hears it, when the thumb arrives (SwitchCheckTask). Dragging moves
 * the thumb by hand, and releasing it sends it to the nearer end. The track and thumb come from
 * the Switch attributes (track, thumb, switchMinWidth); without them they are drawn in colour.
 */
public class SwitchButton extends CheckBox {

	/** Thumb travel per animation frame, as a fraction of the whole way. */
	private static final float FRAME_STEP = 0.12f;

	/**
	 * One paint and rectangle are reused by every draw, so onDraw allocates nothing.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private Drawable trackDrawable;
	private Drawable thumbDrawable;
	private int switchMinWidth;
	private int touchSlop;
	private int clickTimeout;

	/** Thumb position, 0 at the off end and 1 at the on end. */
	private float thumbPosition;
	/**
	 * Signed: positive moves toward on, negative toward off.
	 */
	private float animationStep;
	/**
	 * Package-visible so the frame tasks can read it.
	 */
	boolean animating;
	private float downX;
	private float downPosition;
	private boolean dragging;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read through the Switch attribute ids with switchStyle as the default style, so a theme
		// may supply the drawables.
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Switch, R.attr.switchStyle, 0);
		trackDrawable = a.getDrawable(AttrIds.Switch_track);
		thumbDrawable = a.getDrawable(AttrIds.Switch_thumb);
		float density = getResources().getDisplayMetrics().density;
		// Without a set width the minimum is 52 dp, e.g. 104 px at density 2.
		switchMinWidth = a.getDimensionPixelSize(AttrIds.Switch_switchMinWidth, (int) (52 * density));
		a.recycle();
		// Removes CheckBox's own box so only this view's drawing shows.
		setButtonDrawable(null);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A press held longer than this is treated as a drag release, not a tap.
		clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		// The thumb starts at the end matching the initial checked state.
		thumbPosition = isChecked() ? 1 : 0;
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Example at density 2 without drawables: width 104 and height 60 px before padding.
		int trackWidth = Math.max(switchMinWidth, trackDrawable == null ? 0 : trackDrawable.getIntrinsicWidth());
		int trackHeight = Math.max((int) (30 * density), thumbDrawable == null ? 0 : thumbDrawable.getIntrinsicHeight());
		int width = trackWidth + getPaddingLeft() + getPaddingRight();
		int height = trackHeight + getPaddingTop() + getPaddingBottom();
		// A match_parent width stays as wide as the parent; the switch sits at its right end.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Width is the smaller of the content width and max(min width, twice the height); e.g.
		// height 60, min 104 gives 120.
		int width = trackWidth();
		int right = getWidth() - getPaddingRight();
		// The track is right-aligned, so any extra width stays empty on the left.
		int left = right - width;
		int top = getPaddingTop();
		if (trackDrawable != null) {
			trackDrawable.setBounds(left, top, right, top + height);
			trackDrawable.setState(getDrawableState());
			trackDrawable.draw(canvas);
		} else {
			// Grey when off, green when on, blended while the thumb moves.
			paint.setColor(blend(0xffcccccc, 0xff4cb848, thumbPosition));
			rect.set(left, top, right, top + height);
			canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
		}
		float inset = 2 * density;
		float thumbSize = height - 2 * inset;
		// The thumb travels width - height pixels, the same travel onTouchEvent divides by, so the
		// thumb follows the finger one to one.
		float thumbLeft = left + inset + thumbPosition * (width - thumbSize - 2 * inset);
		if (thumbDrawable != null) {
			thumbDrawable.setBounds((int) thumbLeft, (int) (top + inset), (int) (thumbLeft + thumbSize), (int) (top + inset + thumbSize));
			thumbDrawable.setState(getDrawableState());
			thumbDrawable.draw(canvas);
		} else {
			// A disabled switch gets a slightly grey thumb.
			paint.setColor(isEnabled() ? Color.WHITE : 0xffeeeeee);
			canvas.drawCircle(thumbLeft + thumbSize / 2, top + inset + thumbSize / 2, thumbSize / 2, paint);
		}
	}

	private int trackWidth() {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), Math.max(switchMinWidth, height * 2));
	}

	private static int blend(int from, int to, float fraction) {
		// Each channel is interpolated linearly and alpha is dropped, so the result is always
		// opaque.
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
		return Color.rgb(r, g, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled switch takes no touch events, so they go to the parent.
		if (!isEnabled()) {
			return false;
		}
		// Travel is at least 1 so the division below never divides by zero on a collapsed view.
		float travel = Math.max(1, trackWidth() - (getHeight() - getPaddingTop() - getPaddingBottom()));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Marks any running animation as stopped so the finger takes over the thumb from where
			// it is.
			animating = false;
			downX = event.getX();
			downPosition = thumbPosition;
			dragging = false;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the horizontal drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			setPressed(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Once past the touch slop the gesture stays a drag until the next down.
			if (Math.abs(event.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Example: travel 60, finger moved 30 px right from position 0 gives 0.5; the
				// result is clamped to 0..1.
				thumbPosition = Math.max(0, Math.min(1, downPosition + (event.getX() - downX) / travel));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (!dragging && event.getEventTime() - event.getDownTime() < clickTimeout) {
				// A tap: the click runs from the queue, like a click on any view.
				if (!post(new SwitchClickTask(this))) {
					// If the task cannot be queued the click runs at once; CheckBox's performClick
					// then calls toggle.
					performClick();
				}
			} else {
				// A drag or long press ends at the nearer end; exactly 0.5 counts as on.
				startAnimation(thumbPosition >= 0.5f);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			// A cancelled gesture goes back to the end of the current checked state.
			startAnimation(isChecked());
			break;
		}
		return true;
	}

	/**
	 * A click (performClick) sends the thumb to the other end instead of switching at once.
	 */
	@Override
	public void toggle() {
		startAnimation(!isChecked());
	}

	@Override
	public void setChecked(boolean checked) {
		// Cancels any animation so it cannot move the thumb away from the new end.
		animating = false;
		thumbPosition = checked ? 1 : 0;
		super.setChecked(checked);
		invalidate();
	}

	private void startAnimation(boolean on) {
		animationStep = on ? FRAME_STEP : -FRAME_STEP;
		animating = true;
		// The first frame runs at once, on the calling thread.
		new SwitchPollTask(this).run();
	}

	/**
	 * One animation frame: moves the thumb a step; at an end the animation stops and the checked
	 * state follows on the next frame.
	 */
	void doAnimation() {
		// From 0 the thumb reaches the on end on the ninth step: 8 steps give 0.96, the ninth
		// 1.08, clamped to 1.
		thumbPosition += animationStep;
		if (thumbPosition >= 1) {
			thumbPosition = 1;
			animating = false;
			DelayedPoster.postDelayed(new SwitchCheckTask(this, true));
		} else if (thumbPosition <= 0) {
			thumbPosition = 0;
			animating = false;
			DelayedPoster.postDelayed(new SwitchCheckTask(this, false));
		}
		invalidate();
	}
}
