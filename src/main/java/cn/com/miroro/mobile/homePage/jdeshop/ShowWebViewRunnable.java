/*
 * Makes JDEShopActivity's WebView visible again; onBackPressed posts it with a delay after a load
 * error has hidden the view.
 */
package cn.com.miroro.mobile.homePage.jdeshop;

import android.view.View;

class ShowWebViewRunnable implements Runnable {
	
	final JDEShopActivity activity;

	ShowWebViewRunnable(JDEShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.webView.setVisibility(View.VISIBLE);
	}
}
