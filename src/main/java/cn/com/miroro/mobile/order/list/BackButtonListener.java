/*
 * Finishes OnlineOrdersActivity when the back image is clicked, handled through
 * ThrottledClickListener's onViewClick hook.
 */
package cn.com.miroro.mobile.order.list;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class BackButtonListener extends ThrottledClickListener {
	final OnlineOrdersActivity activity;

	BackButtonListener(OnlineOrdersActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onViewClick(View v) {
		activity. finish();
	}
}
