/*
 * Closes OnlineOrdersActivity when the loading dialog is cancelled; showLoginDialog registers it
 * as the dialog's cancel callback.
 */
package cn.com.miroro.mobile.order.list;

import cn.com.miroro.mobile.common.dialog.CancelListener;

class FinishOnCancelListener implements CancelListener {
	final OnlineOrdersActivity activity;

	FinishOnCancelListener(OnlineOrdersActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onCancel() {
		activity. finish();
	}
}
