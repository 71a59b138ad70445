/*
 * Drives the licence page's loading UI. It dismisses the shared loading dialog when a page
 * finishes or fails, records failure in the activity's pageLoaded flag, and shows a retry dialog
 * whose answers go to LicenceRetryCallback. When loading finishes, the WebView's visibility
 * follows pageLoaded.
 */
package cn.com.miroro.mobile.homePage.licence;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;

class LicenceWebViewClient extends WebViewClient {
	final LicenceActivity activity;

	LicenceWebViewClient(LicenceActivity activity, LoadingDialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	private final LoadingDialog loadingDialog;

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			final SslError error) {
		// Any certificate error stops the load instead of proceeding.
		handler.cancel(); // 证书无效时不继续加载
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

		// Cleared here so that onPageFinished hides the WebView for this load rather than showing
		// an error page.
		this.activity.pageLoaded = false;

		loadingDialog.dismiss();

		CommonUtils.showMapSettingDialog(this.activity, this.activity
				.getString(R.string.dialog_network_exception),
				this.activity
						.getString(R.string.retrieve_passwore_verification_try_again),
				this.activity.getString(R.string.cancel), false, true, new LicenceRetryCallback(this));
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	@Override
	public void onPageFinished(WebView view, String url) {
		loadingDialog.dismiss();
		// 加载成功之后才显示webView，防止显示空白的网页
		if (this.activity.pageLoaded) {
			this.activity.webView.setVisibility(View.VISIBLE);
		} else {
			this.activity.webView.setVisibility(View.GONE);
		}
	}
}
