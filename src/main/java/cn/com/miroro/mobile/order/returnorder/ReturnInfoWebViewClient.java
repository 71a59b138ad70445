/*
 * Web view client that loads the bundled return-information asset page whenever a load error or an
 * SSL error is reported, in place of the failed content.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ReturnInfoWebViewClient extends WebViewClient {

	private final WebView webView;

	ReturnInfoWebViewClient(WebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		webView.loadUrl("file:///android_asset/returnInformation.html");
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		webView.loadUrl("file:///android_asset/returnInformation.html");
	}

	/**
	 * Nothing is done when a page finishes loading.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
	}
}
