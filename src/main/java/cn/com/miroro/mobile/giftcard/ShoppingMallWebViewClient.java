/*
 * Web client for the mall WebView. It shows the back view only on pages under the main URL and
 * passes SSL errors to a new GiftCardRequester. It turns order confirmation links into a native
 * order submission and lets other links load normally.
 */
package cn.com.miroro.mobile.giftcard;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.miroro.mobile.common.log.Logger;

class ShoppingMallWebViewClient extends WebViewClient {
	final GiftCardShoppingMallActivity activity;

	ShoppingMallWebViewClient(GiftCardShoppingMallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		String subMainUrl = activity.mainUrl;
		if (activity.mainUrl.indexOf("?") > 0) {
			subMainUrl = activity.mainUrl.substring(0, activity.mainUrl.indexOf("?"));
		}
		Logger.printWarning("GiftCardShoppingMallActivity", "===giftCardWebView  onPageFinished url is " + url + " , mainUrl is " + activity.mainUrl + " , subMainUrl is " + subMainUrl);
		if (url.contains(subMainUrl)) {
			activity.backView.setVisibility(View.VISIBLE);
		} else {
			activity.backView.setVisibility(View.GONE);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		new GiftCardRequester(activity).handleSslError(handler, error);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.printWarning("GiftCardShoppingMallActivity", "===giftCardWebView  shouldOverrideUrlLoading url is " + url + ",mUrl is " + activity.urlString);
		if (url.contains("app/orderConfirm")) {
			try {
				// For .../app/orderConfirm?a=1&b=2 the part after the first ? is a=1&b=2; without
				// a ? the exception is logged and the previous orderParams is submitted.
				activity.orderParams = url.split("[?]")[1];
			} catch (Exception e) {
				Logger.logException(e);
			}
			activity.submitOrder(activity.orderParams);
			return true;
		}
		return false;
	}
}
