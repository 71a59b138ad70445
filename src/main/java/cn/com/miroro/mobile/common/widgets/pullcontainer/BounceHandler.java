/*
 * Steps a PullableLayout's header or footer offset back toward zero on each ticker message, then
 * requests layout so the new offset is drawn. The step shrinks as the offset shrinks. In state 2
 * or 4 the offset stops at its refresh or load height instead of zero.
 */
package cn.com.miroro.mobile.common.widgets.pullcontainer;

import android.os.Handler;
import android.os.Message;

class BounceHandler extends Handler
{
	final PullableLayout layout;

	BounceHandler(PullableLayout layout) {
		this.layout = layout;
	}

	/**
	 * The step is 8 + 5·tan(π/2 · pulled / height): with height 1000 and header offset 500 it is 8
	 * + 5·tan(π/4) = 13, and at offset 0 it is 8.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		// 持续变小的拦截阈值
		layout.interceptThreshold = (float) (8 + 5 * Math
				.tan((Math.PI / 2) / layout.getMeasuredHeight() * (layout.headerOffset + Math.abs(layout.footerOffset))));
		// When pendingAction is false, state 2 holds the header at headerRefreshHeight and state 4
		// holds the footer at footerLoadHeight, and the ticker stops.
		if (!layout.pendingAction)
		{
			if (layout.state == 2 && layout.headerOffset <= layout.headerRefreshHeight) {
				// 回滚到初衷位置
				layout.headerOffset = layout.headerRefreshHeight;
				// 取消回弹
				layout.ticker.cancel();
			} else if (layout.state == 4 && -layout.footerOffset <= layout.footerLoadHeight) {
				// 回滚到初衷位置
				layout.footerOffset = -layout.footerLoadHeight;
				// 取消回弹
				layout.ticker.cancel();
			}
		}

		if (layout.headerOffset > 0) {
			layout.headerOffset -= layout.interceptThreshold;
		} else if (layout.footerOffset < 0) {
			layout.footerOffset += layout.interceptThreshold;
		} else {
			layout.ticker.cancel();
			layout.setState(0);
			layout.hideRefreshingState();
		}

		// A step can pass zero, so the offset is clamped, the ticker stops and state resets to 0
		// unless it is 2 or 4.
		if (layout.headerOffset < 0) {
			layout.headerOffset = 0;
			layout.pullIcon.stop();
			if (layout.state != 2 && layout.state != 4)
				layout.setState(0);
			layout.ticker.cancel();
			layout.hideRefreshingState();
		}
		if (layout.footerOffset > 0) {
			layout.footerOffset = 0;
			layout.pullUpIcon.clearAnimation();
			if (layout.state != 2 && layout.state != 4)
				layout.setState(0);
			layout.ticker.cancel();
			layout.hideRefreshingState();
		}

		layout.requestLayout();
	}
}
