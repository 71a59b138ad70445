/*
 * Click handler that starts a load-more: it sets state 6, then calls the layout's PullListener if
 * one is set.
 */
package cn.com.miroro.mobile.common.widgets.pullcontainer;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final PullableLayout layout;

	LoadMoreClickListener(PullableLayout layout) {
		this.layout = layout;
	}

	// 在这里请求加载获取下一页数据
	@Override
	public void onClick(View v) {
		// Ignores the click while state is 2 or 4.
		if (!(layout.state != 2 && layout.state != 4)) {
			return;
		}
		layout.setState(6);
		// 开始执行加载
        if (layout.refreshListener != null) {
            layout.refreshListener.onLoadMore(layout);
        }
	}
}
