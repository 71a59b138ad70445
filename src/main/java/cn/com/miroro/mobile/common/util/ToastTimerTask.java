package cn.com.miroro.mobile.common.util;

import java.util.TimerTask;

/**
 * on timeout, cancels itself and sends a message to the toast handler
 * 
 */

class ToastTimerTask extends TimerTask {
	@Override
	public void run() {
		this.cancel();
		// Runs on the timer thread. Queue changes and the next show happen on the handler's
		// thread.
		ToastUtil.handler.sendEmptyMessage(1);
	}
}
