/*
 * Reacts to WebView load events for JDEShopActivity. Each finish or error dismisses the activity's
 * loading dialog. Connection, timeout and host-lookup errors also hide the WebView and show a
 * network-error toast.
 */
package cn.com.miroro.mobile.homePage.jdeshop;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

class JdWebViewClient extends WebViewClient {
	
	final JDEShopActivity activity;

	JdWebViewClient(JDEShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling the handler stops loading the page that raised the SSL error.
		handler.cancel();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.printError(JDEShopActivity.TAG9, "onReceivedError............errorCode=" + errorCode);
		// connect failure, timeout or host lookup failure
		if (errorCode == -6 || errorCode == -8 || errorCode == -2) {
			activity.webView.setVisibility(View.GONE);
			CommonUtils.showShortToast(activity.getApplicationContext(), activity.getString(R.string.network_error));
		}
		// The dialog is dismissed for every error code, not only for the three that hide the page.
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadingDialog.dismiss();
	}

}
