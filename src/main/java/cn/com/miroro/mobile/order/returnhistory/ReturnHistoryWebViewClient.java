/*
 * Keeps page loads inside the return information WebView. When loading fails or a certificate
 * error is reported, it replaces the page with the bundled return-information asset.
 */
package cn.com.miroro.mobile.order.returnhistory;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ReturnHistoryWebViewClient extends WebViewClient {
	final ReturnHistoryActivity activity;
	private final WebView webView;

	ReturnHistoryWebViewClient(ReturnHistoryActivity activity, WebView webView) {
		super();
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		webView.loadUrl("file:///android_asset/returnInformation.html");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Any failure, whatever its error code or URL, falls back to the same local asset page.
		webView.loadUrl("file:///android_asset/returnInformation.html");
	}

	@Override
	public void onPageFinished(WebView view, String url) {

	}
}
