/*
 * Applies the outcome of the return history fetch to the activity's views. When there are records,
 * the list is shown, and the store block appears only for orders not of type 2. With no records,
 * the empty placeholder is shown, except for type 2, which keeps the list visible. An error shows
 * a toast and closes the screen. onFinished clears the stored token and opens login with request
 * code 905, whose result the activity handles.
 */
package cn.com.miroro.mobile.order.returnhistory;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import java.util.List;

class ReturnHistoryQueryCallback implements ReturnHistoryListener {
	final ReturnHistoryActivity activity;

	ReturnHistoryQueryCallback(ReturnHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataLoaded(String storeAddress, List<ReturnHistoryEntity> data) {
		if (data != null && !data.isEmpty()) {
			activity.recordList.setAdapter(new ReturnHistoryAdapter(activity, data, activity.orderType));
			activity.recordList.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			if (activity.orderType == 2) {
				activity.storeLayout.setVisibility(View.GONE);
			} else {
				activity.storeLayout.setVisibility(View.VISIBLE);
			}
			// An empty address keeps whatever text the layout already holds.
			if (!TextUtils.isEmpty(storeAddress)) {
				activity.storeAddressView.setText(storeAddress);
			}


		} else {
			if (activity.orderType == 2) {
				// Type 2 keeps the list visible instead of showing the placeholder. The store
				// block is hidden in both branches.
				activity.recordList.setAdapter(new ReturnHistoryAdapter(activity, data, activity.orderType));
				activity.recordList.setVisibility(View.VISIBLE);
				activity.emptyView.setVisibility(View.GONE);
			} else {
				activity.recordList.setVisibility(View.GONE);
				activity.emptyView.setVisibility(View.VISIBLE);
			}
			activity.storeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		CommonUtils.showShortToast(activity, activity.getResources().getString(R.string.return_order_get_record_failed));
		activity.finish();
	}


	@Override
	public void onFinished() {
		// The token is cleared before login opens, and 905 lets the activity repeat the fetch
		// after a successful login.
		UserInfoEntity.getInstance(activity).setToken("");
		Intent i = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(i, 905);
	}
}
