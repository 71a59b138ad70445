/*
 * Fires a handler repeatedly from a java.util.Timer: schedule runs the first tick at once, then
 * every period milliseconds.
 */
package cn.com.miroro.mobile.common.widgets.pullcontainer;

import android.os.Handler;

import java.util.Timer;

class PullTimer
{
	final PullableLayout layout;
	private Handler handler;
	private Timer timer;
	private TimerTaskSender task;

	public PullTimer(PullableLayout layout, Handler handler)
	{
		this.layout = layout;
		this.handler = handler;
		timer = new Timer();
	}

	public void schedule(long period)
	{
		// Only one task runs at a time; rescheduling cancels the previous task.
		if (task != null) {
			task.cancel();
			task = null;
		}
		task = new TimerTaskSender(this, handler);
		timer.schedule(task, 0L, period);
	}

	public void cancel()
	{
		if (task != null)
		{
			task.cancel();
			task = null;
		}
	}
}
