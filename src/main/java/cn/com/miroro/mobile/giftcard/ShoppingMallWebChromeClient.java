/*
 * Dismisses the mall screen's loading dialog once a page reaches 100 percent progress; lower
 * values change nothing.
 */
package cn.com.miroro.mobile.giftcard;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ShoppingMallWebChromeClient extends WebChromeClient {
	final GiftCardShoppingMallActivity activity;

	ShoppingMallWebChromeClient(GiftCardShoppingMallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.loadingDialog.dismiss();
		}
	}
}
