/*
 * ScrollView that allows a pull down when scrolled to the top and a pull up when scrolled to the
 * bottom, unless either is disabled.
 */
package cn.com.miroro.mobile.common.widgets.pullcontainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class WalScrollView extends ScrollView implements Pullable
{

	public WalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public WalScrollView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private boolean enabledRefresh = true;
	private boolean enabledLoadMore = true;

	@Override
	public boolean canPullDown()
	{
		// 禁用下拉刷新
		if (!enabledRefresh)
			return false;

		// 滚到顶部
		if (getScrollY() <= 0)
			return true;

		return false;
	}

	/**
	 * The view is at the bottom when the child's height fits within scroll position plus view
	 * height: a 1500-pixel child, an 800-pixel view and a scroll of 700 give 1500 ≤ 1500. Without
	 * a child there is no pull up.
	 */
	@Override
	public boolean canPullUp()
	{
		// 禁用上拉加载
		if (!enabledLoadMore)
			return false;

		// 判断子View的高度和ScrollView的高度
		if (getChildCount() > 0)
			if (getChildAt(0).getMeasuredHeight() <= getScrollY() + getHeight())
				return true;

		return false;
	}

	@Override
	public boolean isInPullableLayout()
	{
		return false;
	}

	@Override
	public void setEnabledRefresh(boolean enable) {
		enabledRefresh = enable;
	}

	@Override
	public void setEnabledLoadMore(boolean enable) {
		enabledLoadMore = enable;
	}
}
