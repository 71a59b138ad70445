/*
 * Keeps link navigation inside the item web view: it loads each requested URL there and returns
 * true to claim the request.
 */
package cn.com.miroro.mobile.item.itemDetail.ftz;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {
	final ItemDetailWebView webView;

	WebViewUrlClient(ItemDetailWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		webView.loadUrl(url);
		return true;
	}

}
