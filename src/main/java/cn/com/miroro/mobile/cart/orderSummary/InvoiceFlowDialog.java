/*
 * Shows invoice guidance in a web view inside a BaseDialog. The content is the HTML cached under
 * the key invoiceTips when present, otherwise a page bundled in the app's assets.
 * InvoiceWebViewClient swaps in that bundled page when loading fails. Construction builds and
 * loads everything, so show only has to display it.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.SystemResourceCache;
import cn.com.miroro.mobile.common.dialog.BaseDialog;
import cn.com.miroro.mobile.common.dialog.DialogQueue;

public class InvoiceFlowDialog {

	BaseDialog dialog;
	private TextView confirmView;
	WebView webView;
	private Activity activity;

	public InvoiceFlowDialog(Activity activity) {
		this.activity = activity;
		initDialog();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	private void initDialog() {
		dialog = new BaseDialog(activity, R.style.DialogStyle);
		dialog.setDismissCallback(DialogQueue.getInstance());
		dialog.setTag(3);
		View convertView = LayoutInflater.from(activity).inflate(R.layout.invoice_flow_dialog, null);
		confirmView = (TextView) convertView.findViewById(R.id.confirm_textview);
		confirmView.setOnClickListener(new ConfirmClickListener(this));
		dialog.setCancelable(true);
		// The back key cancels the dialog, but touches outside it do not; the confirm view is the
		// other way to close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(convertView);

		// 改变弹窗的高度了
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Width wraps the content and height is fixed at five sixths of the screen; for example, a
		// 1920 px tall screen gives 1920 * 5 / 6 = 1600 px, with integer division rounding down.
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, dm.heightPixels * 5 / 6);

		webView = (WebView) convertView.findViewById(R.id.invoiceflow_webview);
		// LOAD_NO_CACHE makes the web view load from the network instead of its cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new InvoiceWebViewClient(this));
		webView.setOnLongClickListener(new InvoiceLongClickListener(this));

		loadInvoiceContent();
	}

	private void loadInvoiceContent() {
		String invoiceContent = SystemResourceCache.getInstance(activity.getApplicationContext()).getValue("invoiceTips");
		// TextUtils.isEmpty covers both a null and an empty cached value.
		if (TextUtils.isEmpty(invoiceContent)) {
			this.webView.loadUrl("file:///android_asset/invoice_flow.html");
		} else {
			// loadData receives the cached markup directly, with UTF-8 declared in the MIME type.
			this.webView.loadData(invoiceContent, "text/html; charset=UTF-8", null);
		}
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void dismiss() {
		// Dismisses only while the dialog is showing, so a second call or a call before show does
		// nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
