/*
 * Handles the gift card page request from GiftCardActivity: it loads the returned URL and ignores
 * payment results.
 */
package cn.com.miroro.mobile.giftcard;

import android.content.Intent;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

class GiftCardFetchCallback implements GiftCardCallback {
	final GiftCardActivity activity;

	GiftCardFetchCallback(GiftCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPaymentReady(String jumpUrl, String url) {}

	@Override
	public void onUrlLoaded(String url) {
		activity.webView.loadUrl(url);
	}

	@Override
	public void onError() {
		CommonUtils.showShortToast(activity, activity.getString(R.string.network_error));
		Intent intent = new Intent();
		// On failure a toast shows and the caller receives the custom result code -1999 before the
		// screen closes.
		activity.setResult(-1999, intent);
		activity.finish();
	}
}
