/*
 * ListView that tells a pull container when a pull may start: down only at the top of the list, up
 * only when the last item is fully shown. XML attributes set whether refresh and load-more are
 * enabled. When the view is marked as inside a pullable layout, load-more is forced off and a pull
 * up depends on the parent's click-load mode.
 */
package cn.com.miroro.mobile.common.widgets.pullcontainer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import cn.com.miroro.mobile.AttrIds;

public class WalListView extends ListView implements Pullable
{
	public WalListView(Context context)
	{
		super(context);
	}

	public WalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public WalListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private boolean enabledRefresh = true;
	private boolean enabledLoadMore = true;
	private boolean inPullableLayout = false;

	/**
	 * Field initializers run after super() and before this call, so XML values replace the true
	 * defaults; an absent attribute reads as false.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.PullControl);
		enabledRefresh = array.getBoolean(1, false);
		enabledLoadMore = array.getBoolean(0, false);
		inPullableLayout = array.getBoolean(2, false);
		if(inPullableLayout) enabledLoadMore = false;
		array.recycle();
	}

	@Override
	public boolean canPullDown()
	{
		// 禁用下拉刷新
		if (!enabledRefresh)
			return false;

		// 没有item的时候也可以下拉刷新
		if (getCount() == 0)
			return true;

		// 滚到第一个item的顶部时才能下拉刷新
		if (getFirstVisiblePosition() == 0) {
			View firstVisibleChild = getChildAt(0);
			if (firstVisibleChild != null && firstVisibleChild.getTop() >= 0)
				return true;
		}

		return false;
	}

	@Override
	public boolean canPullUp()
	{
		if(inPullableLayout) {
			if(!(getParent() instanceof PullableLayout)) return false;
			PullableLayout pullableLayout = (PullableLayout) getParent();
			if(null == pullableLayout || !pullableLayout.isClickLoadMode()) return false;
		}

        // Inside a pullable layout the parent check above has already passed, so the pull is
        // allowed even though enabledLoadMore is false.
        boolean flag = isInPullableLayout();
		// 禁用上拉加载
		if (!flag && !enabledLoadMore)
			return false;

		// 空数据时不允许上拉加载
		if (getCount() == 0)
			return false;

		// 最后一个元素可见并且完全显示时才可以加载
		if (getLastVisiblePosition() == getCount() - 1) {
			// Children hold only the visible rows, so the child index is the position minus the
			// first visible position: positions 10 to 14 give child 4.
			View lastVisibleChild = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
			if (lastVisibleChild != null
					&& lastVisibleChild.getBottom() <= getMeasuredHeight())
				return true;
		}

		return false;
	}
	
	@Override
	public void setEnabledRefresh(boolean enable)
	{
		enabledRefresh = enable;
	}

	@Override
	public void setEnabledLoadMore(boolean enable)
	{
		// Keeps the rule from readAttributes: inside a pullable layout, load-more can be turned
		// off but not on.
		if (inPullableLayout && enable) {
			return;
		}
		enabledLoadMore = enable;
	}


	@Override
	public boolean isInPullableLayout() {
		return inPullableLayout;
	}
}
