/*
 * A ListView that accepts only a LoadMoreAdapter. It copies its loading mode and stop position
 * into that adapter and registers itself as the adapter's LoadingListener. The adapter then calls
 * showLoadingView and hideLoadingView to attach or detach the caller-supplied loading view. The
 * view goes on as a header in SCROLL_TO_TOP mode and as a footer otherwise. The loadingAdded flag
 * makes repeated show or hide calls no-ops.
 */
package cn.com.miroro.mobile.common.widgets.pageGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class InfiniteScrollListView extends ListView implements LoadingListener {
	public static final String TAG = InfiniteScrollListView.class.getSimpleName();
	private View loadingView;
	/**
	 * The mode is copied into the adapter only inside setAdapter, so it must be set before the
	 * adapter is. Adding and removing the loading view each choose header or footer from the mode
	 * in force at the time of the call.
	 */
	private LoadingMode loadingMode = LoadingMode.SCROLL_TO_BOTTOM;
	private StopPosition stopPosition;
	/** 记录LoadingView是否被添加，默认是false */
	private boolean loadingAdded = false;

	public InfiniteScrollListView(Context context) {
		super(context);
		this.stopPosition = StopPosition.REMAIN_UNCHANGED;
	}

	public InfiniteScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.stopPosition = StopPosition.REMAIN_UNCHANGED;
	}

	public InfiniteScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.stopPosition = StopPosition.REMAIN_UNCHANGED;
	}

	/**
	 * The view is attached only on showLoadingView. If it is null, show and hide do nothing.
	 */
	public void setLoadingView(View view) {
		this.loadingView = view;
	}

	public void setLoadingMode(LoadingMode loadingMode) {
		this.loadingMode = loadingMode;
	}

	/**
	 * 设置滚动的停止位置
	 * @param position
	 */
	public void setStopPosition(StopPosition position) {
		this.stopPosition = position;
	}

	/**
	 * 添加LoadingView 到ListView中
	 * @param listView
	 * @param view
	 */
	private void addLoadingView(ListView listView, View view) {
		if (listView != null && view != null) {
			// Only one view is tracked by the flag. A second add while a view is attached is
			// ignored, even if it is a different view.
			if (!loadingAdded) {
				if (this.loadingMode == LoadingMode.SCROLL_TO_TOP) { // 将loading view显示在前面
					listView.addHeaderView(view);
				} else { // 将loading view显示在后面
					listView.addFooterView(view);
				}
				loadingAdded = true; // 表示LoadingView已经被添加
			}
		}
	}

	/**
	 * 从ListView中移除LoadingView
	 * 
	 * @param listView
	 * @param view
	 */
	private void removeLoadingView(ListView listView, View view) {
		if (listView != null && view != null) {
			// Removal goes through only when the flag says a view is attached, and it clears the
			// flag so the next add works again.
			if (loadingAdded) {
				if (this.loadingMode == LoadingMode.SCROLL_TO_TOP) {
					listView.removeHeaderView(view);
				} else {
					listView.removeFooterView(view);
				}
				loadingAdded = false;
			}
		}
	}

	/**
	 * 设置AbsListView的Adapter
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Null also fails the instanceof test, so setAdapter(null) throws too.
		if (!(adapter instanceof LoadMoreAdapter)) {
			throw new IllegalArgumentException(LoadMoreAdapter.class.getSimpleName() + " expected");
		} else {
			LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) adapter;
			loadMoreAdapter.setLoadingMode(this.loadingMode);
			loadMoreAdapter.setStopPosition(this.stopPosition);
			loadMoreAdapter.setLoadingListener(this);
			// The adapter becomes the list's scroll listener, replacing any listener set before.
			this.setOnScrollListener(loadMoreAdapter);
			// 设置Adapter前临时添加一个空的头/尾视图，设置后再移除
			View loadingView = new View(this.getContext());
			addLoadingView(this, loadingView);
			super.setAdapter(adapter);
			removeLoadingView(this, loadingView);
			return;
		}
	}

	@Override
	public void hideLoadingView() {
		removeLoadingView(this, this.loadingView);
	}

	@Override
	public void showLoadingView() {
		addLoadingView(this, this.loadingView);
	}

	public enum LoadingMode {

		/** Infinitely scroll to the top */
		SCROLL_TO_TOP,

		/** Infinitely scroll to the bottom */
		SCROLL_TO_BOTTOM;

	}

	public enum StopPosition {

		/** Stop infinite scroll at the start */
		START_OF_LIST,

		/** Stop infinite scroll at the end */
		END_OF_LIST,

		/** Stay where you are */
		REMAIN_UNCHANGED;

	}

}
