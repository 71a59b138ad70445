/*
 * A ListView that adds a footer and asks an OnLoadListener for the next page when scrolling stops
 * with that footer as the last visible row. The loading flag blocks a second request while one is
 * pending. The caller's flow is: onLoad fires, the caller fetches a page, passes its size to
 * setResultSize, then calls finishLoading. setResultSize sets noMoreData and picks which footer
 * parts show. Once noMoreData is set, no later scroll requests another page.
 */
package cn.com.miroro.mobile.common.widgets.pageGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.miroro.mobile.R;

public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	private LayoutInflater inflater;
	private View footerView;
	private TextView loadFullText;
	private TextView moreText;
	private ProgressBar loadingBar;
	private RotateAnimation upAnimation, downAnimation;

	/**
	 * loading is true from the moment a request fires until finishLoading. noMoreData is set by
	 * setResultSize when an empty or short page arrives.
	 */
	private boolean loading, noMoreData;

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;         // 自动加载更多的监听

	private boolean loadEnabled = true;
	/**
	 * setResultSize compares each page's size against this value, so it must match the page size
	 * the loader really requests.
	 */
	private int pageSize = 20; // 每页的数据量

	public AutoListView(Context context) {
		super(context);
		initFooter(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		this.refreshListener = l;
	}

	public void setOnLoadListener(OnLoadListener l) {
		// Registering a listener turns auto loading back on, even after setLoadEnable(false), but
		// it does not add the footer again.
		loadEnabled = true;
		this.loadListener = l;
	}

	/**
	 * 设置是否自动加载，同时移除底部视图。
	 */
	public void setLoadEnable(boolean enable) {
		this.loadEnabled = enable;
		// The footer is removed for both true and false.
		this.removeFooterView(footerView);
	}

	/**
	 * 得到每页的数据量
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 设置每页的数据量
	 */
	public void setPageSize(int num) {
		pageSize = num;
	}

	/**
	 * 初始化底部的视图
	 */
	private void initFooter(Context context) {
		// Both rotations turn the view 180 degrees about its centre in 100 ms at a constant rate.
		// fillAfter keeps the end angle after the animation finishes.
		upAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		upAnimation.setInterpolator(new LinearInterpolator());
		upAnimation.setDuration(100);
		upAnimation.setFillAfter(true);
		downAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		downAnimation.setInterpolator(new LinearInterpolator());
		downAnimation.setDuration(100);
		downAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(context);
		// The footer is inflated without a parent and added here in the constructor, before any
		// adapter can be set.
		footerView = inflater.inflate(R.layout.widget_page_group_listview_footer,null);
		loadFullText = (TextView) footerView.findViewById(R.id.loadFull);
		moreText = (TextView) footerView.findViewById(R.id.more);
		loadingBar = (ProgressBar) footerView.findViewById(R.id.loading);

		this.addFooterView(footerView);
		// The list listens to its own scroll events, which is how checkAutoLoad gets called.
		this.setOnScrollListener(this);
	}

	public void onLoadMore() {
		if (loadListener != null) {
			loadListener.onLoad();
		}
	}

	public void finishLoading() {
		this.setLoading(false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// auto load more
		checkAutoLoad(view, scrollState);
	}
	
	/**
	 * 滚动停止且底部视图可见时自动加载。
	 */
	private void checkAutoLoad(AbsListView view, int scrollState) {
		// Only a settled scroll is checked, so a fling past the footer fires at most one request,
		// and only when it stops.
		if (!loadEnabled || scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
			return;
		}
		try {
			// The footer is on screen when its adapter position equals the last visible position.
			// For example, with 20 items the footer sits at position 20. Any exception thrown by
			// the lookup is caught and ignored, so no load starts in that case.
			if (!isLoading()
					&& view.getLastVisiblePosition() == view
							.getPositionForView(footerView) && !noMoreData) {
				// The flag is set before the listener runs, so a listener that finishes at once
				// clears it. The caller must call finishLoading(), or no further page is ever
				// requested.
				setLoading(true);
				onLoadMore();
				
			}
		} catch (Exception e) {

		}
	}

	/**
	 * @param resultSize 本次加载的数据条数，用来判断是否还有更多数据
	 */
	public void setResultSize(int resultSize) {
		// With pageSize 20: a size of 0 hides all three footer parts. A size of 7 shows only the
		// load-full text. A size of 20 shows the loading bar and the more text and allows further
		// loads. Sizes above 20, or negative sizes, match no branch and change nothing.
		if (resultSize == 0) {
			noMoreData = true;
			loadFullText.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			moreText.setVisibility(View.GONE);
		} else if (resultSize > 0 && resultSize < pageSize) {
			noMoreData = true;
			loadFullText.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			moreText.setVisibility(View.GONE);
		} else if (resultSize == pageSize) {
			noMoreData = false;
			loadFullText.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			moreText.setVisibility(View.VISIBLE);
		}
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

}
