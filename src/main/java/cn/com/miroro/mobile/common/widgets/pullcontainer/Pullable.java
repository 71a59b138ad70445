/*
 * Lets a content view report whether a pull down or up may start.
 */
package cn.com.miroro.mobile.common.widgets.pullcontainer;

public interface Pullable
{
	public boolean canPullDown();
	public boolean canPullUp();
	public boolean isInPullableLayout();
	public void setEnabledRefresh(boolean enable);
	public void setEnabledLoadMore(boolean enable);
}
