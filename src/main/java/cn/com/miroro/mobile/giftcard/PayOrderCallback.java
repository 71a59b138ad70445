/*
 * Handles the payment request from GiftCardActivity: it keeps the jump URL for PayWebViewClient
 * and loads the pay URL.
 */
package cn.com.miroro.mobile.giftcard;

import android.content.Intent;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

class PayOrderCallback implements GiftCardCallback {
	final GiftCardActivity activity;

	PayOrderCallback(GiftCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPaymentReady(String jumpUrl, String payUrl) {
		// jumpUrl must be stored before loading, since shouldOverrideUrlLoading tests each
		// navigation against it.
		activity.jumpUrl = jumpUrl;
		activity.webView.loadUrl(payUrl);
	}
	@Override
	public void onUrlLoaded(String url) {}

	@Override
	public void onError() {
		CommonUtils.showShortToast(activity, activity.getString(R.string.network_error));
		Intent intent = new Intent();
		activity.setResult(-1999, intent);
		activity.finish();
	}
}
