/*
 * Shows a pageable list of discount items for one coupon tab and switches between the loading,
 * list, no-data and load-failure views. The tab comes from the "tabinfo" argument; onCreateView
 * requests the first page, and pulling up requests the next page starting at the current item
 * count. Every request goes through loadDiscounts, whose loading flag allows one request at a
 * time. DiscountLoadCallback clears that flag, appends results to discountItems and updates the
 * adapter and views. Retry taps and clearAndReload hide the list, show the loading view and
 * request the first page again.
 */
package cn.com.miroro.mobile.coupon;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseFragment;
import cn.com.miroro.mobile.common.widgets.pullcontainer.PullListener;
import cn.com.miroro.mobile.common.widgets.pullcontainer.PullableLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscountListFragment extends BaseFragment implements PullListener {
	PullableLayout pullLayout;

	private View loadFailView;
	private View noDataView;
	private View tryAgainNoticeView;
	private View tryAgainIconView;
	DiscountItemAdapter adapter;

	List<DiscountItemInfo> discountItems;
	/**
	 * True while a request is outstanding; DiscountLoadCallback clears it in each of its outcomes.
	 */
	boolean loading;
	private CouponTabInfo tabInfo;

	public DiscountListFragment() {
		super();
		discountItems = new ArrayList<>();
		loading = false;
	}

	View loadingView;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discountlist, null);
		initViews(view);
		tabInfo = (CouponTabInfo) getArguments().getSerializable("tabinfo");
		if (tabInfo != null)
			loadDiscounts(tabInfo.getOfferCategoryId(), 0, 20, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * Returns false without sending anything when a load is already running, and onLoadMore relies
	 * on that to end its indicator. offset is the page size, which is 20 at every call site.
	 */
	private boolean loadDiscounts(long tabId, int startIndex, int offset, boolean loadMore) {
		if (loading)
			return false;
		loading = true;
		CouponApi api = new CouponApi(getActivity());
		api.requestDiscountItems(tabId, startIndex, offset, new DiscountLoadCallback(this, loadMore));
		return true;
	}

	/**
	 * Retries only after a failed first load: the list must be empty and the failure view visible.
	 */
	public void reloadIfEmpty(CouponTabInfo tabInfo) {
		if (discountItems.size() <= 0 && loadFailView.getVisibility() == View.VISIBLE) {
			reloadData();
		}
	}
	
	protected void initViews(View view) {
		pullLayout = (PullableLayout) view.findViewById(R.id.pull_refresh_view);

		adapter = new DiscountItemAdapter(getActivity(), discountItems);
		final View h = View.inflate(context, R.layout.spaceview, null);
		pullLayout.addHeaderView2(h);

		pullLayout.setAdapter(adapter);
		pullLayout.setOnRefreshListener(this);

		loadFailView = view.findViewById(R.id.load_fail_lly);
		noDataView = view.findViewById(R.id.load_nodata_lly);
		tryAgainNoticeView = view.findViewById(R.id.try_again_notice_lly);
		tryAgainIconView = view.findViewById(R.id.try_again_icon);
		loadingView = view.findViewById(R.id.loading_rly);
		// Both retry views route to onClick, which calls reloadData.
		tryAgainNoticeView.setOnClickListener(this);
		tryAgainIconView.setOnClickListener(this);
		
		pullLayout.setOnItemClickListener(new DiscountItemClickListener(this));
	}

	@Override
	public void onRefresh(PullableLayout pullableLayout) {
		// Pull-to-refresh fetches nothing; it only ends the refresh state.
		pullLayout.finishRefresh(0);
	}

	@Override
	public void onLoadMore(PullableLayout pullableLayout) {
		// Pages by count: with 40 items shown, the next request starts at index 40 and asks for 20
		// more.
		boolean b = loadDiscounts(tabInfo.getOfferCategoryId(), discountItems.size(), 20, true);
		if (!b) {
			// A refused request ends the load-more indicator at once.
			pullLayout.finishLoad(1);
		}
	}

	// 10 shows the "no data" view, any other code the load failure view
	void showState(int errorCode) {
		loadingView.setVisibility(View.GONE);
		if (10 == errorCode) {
			loadFailView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.try_again_icon:
			case R.id.try_again_notice_lly:
				reloadData();
				break;
			default:
				break;
		}
	}

	@Override
	public void onNoDoubleClick(View v) {
	}

	/**
	 * The list stays hidden until DiscountLoadCallback receives a non-empty first page; an empty
	 * one leaves the no-data view instead.
	 */
	private void reloadData() {
		pullLayout.setVisibility(View.GONE);

		loadFailView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadDiscounts(tabInfo.getOfferCategoryId(), 0, 20, false);
	}

	/**
	 * Items are cleared first because the callback appends, so only the new first page is shown.
	 */
	public void clearAndReload() {
		discountItems.clear();
		adapter.notifyDataSetChanged();
		reloadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
