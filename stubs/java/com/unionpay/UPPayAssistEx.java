/*
 * Stand-in for the UnionPay SDK's UPPayAssistEx, which no registry serves. It answers as on a
 * device without the UnionPay payment plugin: startPay returns -1 (plugin not found) and starts
 * nothing, so nothing is paid; installUPPayPlugin can't install one and returns false. Only a
 * test's own call to setPluginInstalledForTest(true) makes the plugin present: startPay then
 * starts it for a result (request code 10) and returns 0, and the plugin's answer (pay_result
 * in the result's extras) is the test's to give.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class UPPayAssistEx {
	private static final int PLUGIN_VALID = 0;
	private static final int PLUGIN_NOT_FOUND = -1;
	private static volatile boolean installed;

	private UPPayAssistEx() {
	}

	/** For tests only: whether the device has the UnionPay payment plugin. */
	public static void setPluginInstalledForTest(boolean present) {
		installed = present;
	}

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		if (!installed) {
			return PLUGIN_NOT_FOUND;
		}
		Intent intent = new Intent().setClassName("com.unionpay.uppay", "com.unionpay.uppay.PayActivity");
		intent.putExtra("spId", spId);
		intent.putExtra("sysProvider", sysProvider);
		intent.putExtra("paydata", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return PLUGIN_VALID;
	}

	/**
	 * The context is ignored and the answer is fixed, whereas the SDK tries to install the plugin
	 * packaged with the app.
	 */
	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
