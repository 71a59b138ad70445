/*
 * Fills the return information WebView once the remote result arrives. On success it re-reads the
 * cache and picks the Chinese or English entry by locale, as the activity does, then loads the
 * HTML. An empty entry or a failure loads the bundled asset page instead.
 */
package cn.com.miroro.mobile.order.returnhistory;

import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.SystemResourceCache;
import cn.com.miroro.mobile.common.VersionResultListener;

class ReturnInfoCallback implements VersionResultListener {
	final ReturnHistoryActivity activity;
	private final WebView webView;

	ReturnInfoCallback(ReturnHistoryActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public void onSuccess(String message) {
		String r = SystemResourceCache.getInstance(activity.getApplicationContext()).getValue("returnInformation_en");
		if (CommonUtils.isChineseLocale(activity)) {
			r = SystemResourceCache.getInstance(activity.getApplicationContext()).getValue("returnInformation");
		}
		if (!TextUtils.isEmpty(r)) {
			// Unlike the activity's loadDataWithBaseURL, this call has no base URL and carries the
			// charset in the MIME type.
			webView.loadData(r, "text/html; charset=UTF-8", null);
		} else {
			onFailure("");
		}
	}

	@Override
	public void onFailure(String message) {
		webView.loadUrl("file:///android_asset/returnInformation.html");
	}
}
