/*
 * Drives a get-code button through a countdown and restores it afterwards.
 */
package cn.com.miroro.mobile.account.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.log.Logger;

/**
 * Countdown on a get-code button: once started, the button is disabled and shows the seconds
 * left; at the end it is enabled again with the text it had when the timer was made.
 */
public class CountDownTimerButton extends CountDownTimer {
	private final Context context;
	private final TextView button;
	private final CharSequence originalText;
	private final String tag;

	public CountDownTimerButton(Context context, long millisInFuture, long countDownInterval, TextView button, String tag) {
		super(millisInFuture, countDownInterval);
		this.context = context;
		this.button = button;
		// The text is captured here, so a change made to it after construction is lost when the
		// countdown ends.
		this.originalText = button.getText();
		this.tag = tag;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Disabled on every tick, so a button enabled elsewhere during the countdown is disabled
		// again at the next tick.
		button.setEnabled(false);
		// Rounded up, so 59.4 s left shows 60.
		button.setText(context.getString(R.string.count_down_seconds_left, (int) ((millisUntilFinished + 999) / 1000)));
	}

	@Override
	public void onFinish() {
		// Example: with 60000 ms and a 1000 ms interval the button counts down from 60, then gets
		// its text back and is enabled.
		Logger.printInfo(tag, "count down finished");
		button.setText(originalText);
		button.setEnabled(true);
	}
}
