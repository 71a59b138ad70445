/*
 * Closes the return history screen when the back view is clicked, through ThrottledClickListener's
 * onViewClick entry point.
 */
package cn.com.miroro.mobile.order.returnhistory;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class ReturnHistoryBackListener extends ThrottledClickListener {
	final ReturnHistoryActivity activity;

	ReturnHistoryBackListener(ReturnHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		activity.finish();
	}
}
