/*
 * Callbacks a PullableLayout makes to start a refresh or a load-more.
 */
package cn.com.miroro.mobile.common.widgets.pullcontainer;

public interface PullListener
{
	/** 刷新操作 */
	void onRefresh(PullableLayout pull);
	/** 加载操作 */
	void onLoadMore(PullableLayout pull);
}
