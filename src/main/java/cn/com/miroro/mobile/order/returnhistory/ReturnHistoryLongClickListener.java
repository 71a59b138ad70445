/*
 * Returning true marks every long press on the web view as consumed, so the default long-press
 * handling does not run.
 */
package cn.com.miroro.mobile.order.returnhistory;

import android.view.View;

class ReturnHistoryLongClickListener implements View.OnLongClickListener {
	final ReturnHistoryActivity activity;

	ReturnHistoryLongClickListener(ReturnHistoryActivity activity) {
		this.activity = activity;
	}


	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
