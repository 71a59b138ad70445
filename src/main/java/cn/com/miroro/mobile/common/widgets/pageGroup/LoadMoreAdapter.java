/*
 * An abstract adapter that also listens to the scroll events of an InfiniteScrollListView.
 * Subclasses supply item views through getItemView and the fetch through onLoadMore. onLoadStarted
 * raises the loading flag and asks the listener to show the loading view. onLoadFinished clears
 * the flag and hides the view. onScroll calls onLoadMore only while that flag is up and the list
 * has reached the edge for the current mode.
 */
package cn.com.miroro.mobile.common.widgets.pageGroup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.common.widgets.pageGroup.InfiniteScrollListView.LoadingMode;
import cn.com.miroro.mobile.common.widgets.pageGroup.InfiniteScrollListView.StopPosition;

public abstract class LoadMoreAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	public static final String TAG = LoadMoreAdapter.class.getSimpleName();
	protected LoadingMode loadingMode;
	protected StopPosition stopPosition;
	protected LoadingListener loadingListener;
	protected boolean loading = false;
	protected boolean enabled = true;

	public void setLoadingListener(LoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	public void setNotLoading() {
		this.loading = false;
	}

	public void setLoading() {
		this.loading = true;
	}

	@Override
	public boolean isEnabled(int position) {
		// The same value is returned for every position, so all rows are either clickable or not
		// clickable together.
		return enabled;
	}

	public void setLoadingMode(LoadingMode loadingMode) {
		this.loadingMode = loadingMode;
	}

	public void setStopPosition(StopPosition stopPosition) {
		this.stopPosition = stopPosition;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof InfiniteScrollListView) {
			// onScroll fires many times per scroll, so onLoadMore can run repeatedly while loading
			// stays true at the edge. onLoadStarted must run first, or this never triggers.
			if ((this.loadingMode == LoadingMode.SCROLL_TO_TOP) && (firstVisibleItem == 0) && this.loading) {
				onLoadMore();
			}
			// For example, with 30 items, a first visible position of 25 and 6 visible rows, 25 +
			// 6 - 1 = 30 equals getCount(). That means the last visible row is one past the data,
			// which is the footer row.
			if ((this.loadingMode == LoadingMode.SCROLL_TO_BOTTOM)
					&& (((firstVisibleItem + visibleItemCount) - 1) == getCount()) && this.loading)
				onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// getView is final, so subclasses build their rows only through getItemView.
		return getItemView(position, convertView, parent);
	}

	protected abstract void onLoadMore();
	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	public void onLoadFinished() {
		setNotLoading();
		if (this.loadingListener != null) {
			this.loadingListener.hideLoadingView();
		}
	}

	public void onLoadStarted() {
		setLoading();
		if (this.loadingListener != null)
			this.loadingListener.showLoadingView();
	}
}
