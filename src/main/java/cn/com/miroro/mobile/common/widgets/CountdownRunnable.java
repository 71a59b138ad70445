/*
 * Recomputes the seconds left from the clock's start time and reposts itself every 500 ms; at zero
 * or below it stops ticking, calls the finish listener and shows 0.
 */
package cn.com.miroro.mobile.common.widgets;

/**
 * {@code CountdownRunnable} 用来处理具体的计数和更新UI操作过程
 */
class CountdownRunnable implements Runnable {

	final DigitalClockView clock;

	CountdownRunnable(DigitalClockView view) {
		clock = view;
	}

	@Override
	public void run() {
		// Elapsed time is floored to whole seconds, so with 60 total and 2.7 s elapsed, 58
		// remains.
		long countdown = clock.totalSeconds - ((System.currentTimeMillis() - clock.startMillis) / 1000);
		if (countdown <= 0) {
			clock.handler.removeCallbacks(clock.tickRunnable);
			if (clock.countdownListener != null) {
				clock.countdownListener.onFinish();
			}
			countdown = 0;
		}
		else {
			clock.handler.postDelayed(clock.tickRunnable, 500);
		}
		clock.showRemaining(countdown);
	}
}
