/*
 * Dismiss listener for a RecieverOptionActivity dialog; it keeps a reference to the activity and
 * takes no action when the dialog closes.
 */
package cn.com.miroro.mobile.welcome;

import android.content.DialogInterface;

class ActivityDismissListener implements android.content.DialogInterface.OnDismissListener {
	final RecieverOptionActivity activity;

	ActivityDismissListener(RecieverOptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
