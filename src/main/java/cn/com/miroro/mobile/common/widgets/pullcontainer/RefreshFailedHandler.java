/*
 * Runs on the handler's thread: sets the layout to state 7 and starts its ticker so the offset
 * bounces back.
 */
package cn.com.miroro.mobile.common.widgets.pullcontainer;

import android.os.Handler;
import android.os.Message;

class RefreshFailedHandler extends Handler
{
	final PullableLayout layout;

	RefreshFailedHandler(PullableLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg)
	{
		layout.setState(7);
		layout.startTicker();
	}
}
