/*
 * Builds five TextViews in a row (hours, colon, minutes, colon, seconds) and shows a remaining
 * time in them through showRemaining. start records the countdown length and the wall-clock start,
 * then runs tickRunnable at once. stop, and detaching from the window, remove any tick still
 * queued on handler, so a detached view gets no further ticks from it.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.AttrIds;

import java.util.Locale;

/**
 * Countdown shown as hours, minutes and seconds in three boxes with ":" between them, e.g.
 * 3725 seconds show as 01:02:05. The boxes take textBackgroud and the time colour and size, the
 * colons the space colour and size.
 */
public class DigitalClockView extends LinearLayout {

	/**
	 * Set by start, together with startMillis: the countdown's length in seconds and the
	 * wall-clock time it began.
	 */
	long totalSeconds;
	long startMillis;
	final Handler handler = new Handler();
	final Runnable tickRunnable = new CountdownRunnable(this);
	OnCountdownListener countdownListener;

	private final TextView hourView;
	private final TextView minuteView;
	private final TextView secondView;

	public DigitalClockView(Context context) {
		this(context, null);
	}

	public DigitalClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.DigitalClockView);
		Drawable timeBackground = array.getDrawable(AttrIds.DigitalClockView_textBackgroud);
		// Sizes default to 0, which addPart treats as keeping the TextView's own text size.
		float timeSize = array.getDimension(AttrIds.DigitalClockView_timeTextSizeSp, 0);
		float spaceSize = array.getDimension(AttrIds.DigitalClockView_spaceTextSizeSp, 0);
		// When the attributes are absent, the time digits default to white and the colons to
		// black.
		int timeColor = array.getColor(AttrIds.DigitalClockView_timeTextColor, 0xffffffff);
		int spaceColor = array.getColor(AttrIds.DigitalClockView_spaceTextColor, 0xff000000);
		array.recycle();

		hourView = addPart(context, timeColor, timeSize, timeBackground);
		addPart(context, spaceColor, spaceSize, null).setText(":");
		// Each later box gets a new drawable from the shared constant state rather than the same
		// Drawable object, which holds only one set of bounds and one callback.
		minuteView = addPart(context, timeColor, timeSize,
				timeBackground == null ? null : timeBackground.getConstantState().newDrawable());
		addPart(context, spaceColor, spaceSize, null).setText(":");
		secondView = addPart(context, timeColor, timeSize,
				timeBackground == null ? null : timeBackground.getConstantState().newDrawable());
		// Shows 00:00:00 until start is called.
		showRemaining(0);
	}

	private TextView addPart(Context context, int color, float size, Drawable background) {
		TextView part = new TextView(context);
		part.setGravity(Gravity.CENTER);
		part.setTextColor(color);
		if (size > 0) {
			// getDimension already returns px, hence COMPLEX_UNIT_PX.
			part.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		if (background != null) {
			part.setBackgroundDrawable(background);
		}
		addView(part, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return part;
	}

	public void setOnCountdownListener(OnCountdownListener listener) {
		countdownListener = listener;
	}

	/**
	 * Counts down from the given number of seconds, starting now; a running countdown is replaced.
	 */
	public void start(long seconds) {
		// Drops a tick still queued from an earlier start before the new one begins.
		handler.removeCallbacks(tickRunnable);
		totalSeconds = seconds;
		startMillis = System.currentTimeMillis();
		// The first tick runs at once on the calling thread instead of being posted.
		tickRunnable.run();
	}

	public void stop() {
		handler.removeCallbacks(tickRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	final void showRemaining(long seconds) {
		// Hours are not capped at 24: 90000 seconds show as 25:00:00, and from 100 hours on the
		// box shows three digits.
		hourView.setText(String.format(Locale.ENGLISH, "%02d", seconds / 3600));
		// Minutes come from the remainder after whole hours: 3725 % 3600 = 125, and 125 / 60 = 2.
		minuteView.setText(String.format(Locale.ENGLISH, "%02d", seconds % 3600 / 60));
		secondView.setText(String.format(Locale.ENGLISH, "%02d", seconds % 60));
	}
}
