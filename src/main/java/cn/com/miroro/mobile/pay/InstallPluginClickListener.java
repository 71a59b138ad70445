/*
 * Handles the button in PayActivity.startUnionPay's plugin dialog: it starts the UnionPay plugin
 * install for the activity, then closes the dialog.
 */
package cn.com.miroro.mobile.pay;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

class InstallPluginClickListener implements DialogInterface.OnClickListener {
	final PayActivity activity;
	InstallPluginClickListener(PayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UPPayAssistEx.installUPPayPlugin(activity);
		dialog.dismiss();
	}
}
