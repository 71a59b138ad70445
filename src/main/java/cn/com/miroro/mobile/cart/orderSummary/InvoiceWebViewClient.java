/*
 * Loads the invoice page bundled in the app's assets when the web view reports an SSL error or a
 * load error; onPageFinished does nothing.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InvoiceWebViewClient extends WebViewClient {
	final InvoiceFlowDialog dialog;

	InvoiceWebViewClient(InvoiceFlowDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		dialog.webView.loadUrl("file:///android_asset/invoice_flow.html");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		dialog.webView.loadUrl("file:///android_asset/invoice_flow.html");
	}
}
