/*
 * Closes the upgrade dialog it was given when cancel is tapped.
 */
package cn.com.miroro.mobile.account;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel on the upgrade dialog closes it.
 */
class CancelClickListener implements View.OnClickListener {
	private final Dialog dialog;

	CancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
