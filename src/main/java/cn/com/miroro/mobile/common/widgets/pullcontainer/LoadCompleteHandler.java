/*
 * Runs on the handler's thread: sets the layout to state 5 and starts its ticker so the offset
 * bounces back.
 */
package cn.com.miroro.mobile.common.widgets.pullcontainer;

import android.os.Handler;
import android.os.Message;

class LoadCompleteHandler extends Handler
{
	final PullableLayout layout;

	LoadCompleteHandler(PullableLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg)
	{
		layout.setState(5);
		layout.startTicker();
	}
}
