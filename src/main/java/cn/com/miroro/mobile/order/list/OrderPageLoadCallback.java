/*
 * Handles a load-more page. Non-empty results are appended to the activity's orders, and load-more
 * stays enabled only after a full page of 20. The list's load state is closed with 0 on success,
 * or with 1 on an error or a login prompt. Each handler returns early once the activity is
 * finishing.
 */
package cn.com.miroro.mobile.order.list;

import android.content.Intent;

import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.order.OrderEntity;

import java.util.List;

class OrderPageLoadCallback implements OrderListCallback {

	final OnlineOrdersActivity activity;
	
	OrderPageLoadCallback(OnlineOrdersActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onLoaded(List<OrderEntity> result) {
		if (activity.isFinishing()) {
			return;
		}

		int size = 0;
		if (result != null) {

			size = result.size();

			if (size > 0) {
				// Results are appended rather than replaced so that earlier pages stay; the
				// adapter shares this list.
				activity. orders.addAll(result);
				activity. adapter.notifyDataSetChanged();
			}
		}

		// a page shorter than the page size means there is nothing more to load
		if (size < 20) {
			activity. listView.setEnabledLoadMore(false);
		} else {
			activity. listView.setEnabledLoadMore(true);
		}

		activity. listView. finishLoad(0);
	}

	@Override
	public void onError() {
		if (activity.isFinishing()) {
			return;
		}

		activity. listView.finishLoad(1);
	}

	@Override
	public void onLoginRequired() {
		if (activity.isFinishing()) {
			return;
		}

		activity.listView.finishLoad(1);

		// The stored token is cleared before the login screen opens with request code 209.
		UserInfoEntity.getInstance(activity).setToken("");
		OrderListService.needReload=false;
		Intent loginIntent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(loginIntent, 209);
	}
}
