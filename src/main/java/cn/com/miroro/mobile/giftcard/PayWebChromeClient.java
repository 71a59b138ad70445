/*
 * Mirrors page load progress in GiftCardActivity's progress dialog, showing it below 100 and
 * dismissing it at 100.
 */
package cn.com.miroro.mobile.giftcard;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayWebChromeClient extends WebChromeClient {
	final GiftCardActivity activity;

	PayWebChromeClient(GiftCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Skipped once the activity is finishing, so the dialog never shows on a closing screen.
		if (!activity.isFinishing()) {
			activity.progressDialog.setProgress(newProgress);
			if (newProgress == 100) {
				activity.progressDialog.dismiss();
			} else {
				activity.progressDialog.show();
			}
		}
	}
}
