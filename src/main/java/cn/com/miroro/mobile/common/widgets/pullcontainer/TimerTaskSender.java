/*
 * Timer task that sends an empty message from the timer thread on each run, so the handler's work
 * runs on the handler's own thread.
 */
package cn.com.miroro.mobile.common.widgets.pullcontainer;

import android.os.Handler;

import java.util.TimerTask;

class TimerTaskSender extends TimerTask
{
	final PullTimer owner;
	private Handler handler;

	public TimerTaskSender(PullTimer owner, Handler handler)
	{
		super();
		this.owner = owner;
		this.handler = handler;
	}

	public void run()
	{
		handler.obtainMessage().sendToTarget();
	}
}
