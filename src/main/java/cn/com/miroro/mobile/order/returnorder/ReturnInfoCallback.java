/*
 * Result handler used when the return-information HTML was not cached. On success it rereads the
 * cached value, using the Chinese key under a Chinese locale and the English key otherwise, and
 * loads it into the web view. An empty value or a failure loads the bundled asset page instead.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.SystemResourceCache;
import cn.com.miroro.mobile.common.VersionResultListener;

class ReturnInfoCallback implements VersionResultListener {

	private final Context context;
	private final WebView webView;

	ReturnInfoCallback(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	@Override
	public void onSuccess(String response) {
		String info = SystemResourceCache.getInstance(context).getValue("returnInformation_en");
		if (CommonUtils.isChineseLocale(ReturnReasonPopup.context)) {
			info = SystemResourceCache.getInstance(context).getValue("returnInformation");
		}
		if (!TextUtils.isEmpty(info)) {
			webView.loadData(info, "text/html; charset=UTF-8", null);
		} else {
			onFailure("");
		}
	}

	@Override
	public void onFailure(String response) {
		webView.loadUrl("file:///android_asset/returnInformation.html");
	}
}
