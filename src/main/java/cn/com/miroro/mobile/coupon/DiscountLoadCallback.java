/*
 * Handles one discount request for DiscountListFragment, reading and changing the fragment's
 * fields directly. Each outcome first clears the fragment's loading flag, then stops if the
 * activity is gone or finishing. loadMore tells whether the results extend the list or form its
 * first page.
 */
package cn.com.miroro.mobile.coupon;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import java.util.List;

class DiscountLoadCallback implements DiscountItemListener {
	final DiscountListFragment discountFragment;
	private final boolean loadMore;

	DiscountLoadCallback(DiscountListFragment discountFragment, boolean loadMore) {
		this.discountFragment = discountFragment;
		this.loadMore = loadMore;
	}

	@Override
	public void onSuccess(List<DiscountItemInfo> data) {
		// Cleared before the activity check so that a later load is never blocked.
		discountFragment.loading = false;
		if (discountFragment.getActivity() == null || discountFragment.getActivity().isFinishing()) {
			return;
		}
		int size = 0;
		if (data != null) {
			size = data.size();
			if (size > 0) {
				discountFragment.discountItems.addAll(data);
				discountFragment.adapter.notifyDataSetChanged();
			}
		}
		// A short page marks the end: 20 items keep load-more on, while 13 turn it off.
		if (size < 20) {
			discountFragment.pullLayout.setEnabledLoadMore(false);
		} else {
			discountFragment.pullLayout.setEnabledLoadMore(true);
		}
		if (!loadMore) {
			// On a first load, an empty list shows the no-data view through code 10.
			if (discountFragment.discountItems != null && discountFragment.discountItems.size() > 0) {
				discountFragment.loadingView.setVisibility(View.GONE);
				discountFragment.pullLayout.setVisibility(View.VISIBLE);
			} else {
				discountFragment.showState(10);
			}
		} else {
			if (size <= 0)
				discountFragment.pullLayout.finishLoad(2);
			else
				discountFragment.pullLayout.finishLoad(0);
		}
	}

	@Override
	public void onFailure() {
		discountFragment.loading = false;
		if (discountFragment.getActivity() == null || discountFragment.getActivity().isFinishing()) {
			return;
		}

		if (!loadMore) {
			// A failed first load shows the failure view.
			discountFragment.showState(11);
		} else {
			discountFragment.pullLayout.finishLoad(1);
		}
	}

	@Override
	public void onLoginRequired() {
		discountFragment.loading = false;
		if(discountFragment.getActivity() == null || discountFragment.getActivity().isFinishing()){
			return;
		}
		if (loadMore) {
			discountFragment.pullLayout.finishLoad(1);
		}
		// The stored token is overwritten before the login screen is opened for a result.
		UserInfoEntity.getInstance(discountFragment.getActivity()).setToken("");
		Intent intent = new Intent(discountFragment.getActivity(), LoginActivity.class);
		discountFragment.startActivityForResult(intent, 903);
	}
}
