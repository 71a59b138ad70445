/*
 * Drives the payment WebView of GiftCardActivity. Every navigation and every finished page sets
 * the back view: visible on the menu and multi-card payment paths or while an order is in
 * progress, hidden otherwise. Navigating to a URL that contains the stored jumpUrl ends the flow
 * by reading returnCode from the query and returning it to the caller. SSL errors go to
 * GiftCardRequester.
 */
package cn.com.miroro.mobile.giftcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

class PayWebViewClient extends WebViewClient {
	final GiftCardActivity activity;

	PayWebViewClient(GiftCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		activity.requester.handleSslError(handler, error);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.printWarning("----------onPageFinished----------->>>", url);
		if (url.contains("app/gotowalmmenu") || url.contains("app/gotowalmmenutmp")
				|| url.contains("/payment/order-payment-multi-card-mobile") || activity.hasOrder) {
			activity.backView.setVisibility(View.VISIBLE);
		} else {
			activity.backView.setVisibility(View.GONE);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Any load error shows a payment error toast but leaves the screen open.
		CommonUtils.showShortToast(activity, activity.getString(R.string.pay_result_pay_error_default));
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.printWarning("----------shouldOverrideUrlLoading----------->>>", url);
		if (url.contains("app/gotowalmmenu") || url.contains("app/gotowalmmenutmp")
				|| url.contains("/payment/order-payment-multi-card-mobile") || activity.hasOrder) {
			activity.backView.setVisibility(View.VISIBLE);
		} else {
			activity.backView.setVisibility(View.GONE);
		}
		// jumpUrl stays null until PayOrderCallback stores it, so until then every URL is loaded
		// in place.
		if (activity.jumpUrl != null && url.contains(activity.jumpUrl)) {
			int index = url.indexOf("returnCode=");
			if (index == -1) {
				// A jump URL without returnCode is simply loaded.
				view.loadUrl(url);
			} else {
				String temp = url.substring(index, url.length());
				index = temp.indexOf("&");
				String resultStr = null;
				Logger.printWarning("dana", "returnCode后面的数据是" + temp + "returnCode后面第一个&的位置是" + index);
				if (index == -1) {
					resultStr = temp.replaceAll("returnCode=", "");
					Logger.printWarning("dana", "resultCode是---" + resultStr + "---index=" + index);
				} else {
					resultStr = temp.substring(0, index).replaceAll("returnCode=", "");
					Logger.printWarning("dana", "resultCode是---" + resultStr + "--index=" + index);
				}
				Intent intent = new Intent();
				// 00, 99 and 33 map to success, fail and notSuccess; any other code still returns
				// RESULT_OK, but with no extras.
				if (resultStr.equals("00")) {
					intent.putExtra("pay_result", "success");
					intent.putExtra("code", "00");
				} else if (resultStr.equals("99")) {
					intent.putExtra("pay_result", "fail");
					intent.putExtra("code", "99");
				} else if (resultStr.equals("33")) {
					intent.putExtra("pay_result", "notSuccess");
					intent.putExtra("code", "33");
				}
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		} else {
			view.loadUrl(url);
		}
		// Returning true after loadUrl keeps every navigation inside this WebView.
		return true;
	}
}
