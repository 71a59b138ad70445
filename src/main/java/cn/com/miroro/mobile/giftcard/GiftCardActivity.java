/*
 * Hosts a WebView that shows either the gift card page or an order payment page, chosen from the
 * orderId and amount extras. GiftCardRequester fetches the URL, and a GiftCardCallback loads it
 * into webView. PayWebViewClient then watches navigation and returns the pay result. hasOrder
 * records the chosen mode for the back handler and the web client.
 */
package cn.com.miroro.mobile.giftcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;

public class GiftCardActivity extends BaseActivity {
	String jumpUrl;
	WebView webView;
	View backView;
	ProgressDialog progressDialog;

	private String orderId;
	private String amount; // 金额

	GiftCardRequester requester;
	/**
	 * True when the payment flow was chosen; initPayment sets it right after issuing the request.
	 */
	boolean hasOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giftcard);
		orderId = getIntent().getStringExtra("orderId");
		amount = getIntent().getStringExtra("amount");
		requester = new GiftCardRequester(this);
		initPayment();
		initViews();
	}

	private void initPayment() {
		// Both extras must be non-empty for the payment flow; a missing orderId or amount falls
		// back to the gift card page.
		if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(amount)) {
			fetchGiftCardUrl();
			hasOrder = false;
		} else {
			requestPayment(orderId, amount);
			hasOrder = true;
		}
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.giftWebView);
		backView = findViewById(R.id.viewBack);
		backView.setOnClickListener(new BackClickListener(this));
		progressDialog = new ProgressDialog(this);

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new PayWebChromeClient(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 218 is the login request code used by CardDataCallback and PayUrlCallback on an
		// unauthorized reply. A successful login reruns initPayment with the same extras, and a
		// failed login closes the screen.
		if (resultCode == RESULT_OK && requestCode == 218) {
			if (data != null) {
				boolean isLoginSuccess = data.getBooleanExtra("isLoginSuccess", false);
				/**
				 * 用户登录成功后,再次提交
				 */
				if (isLoginSuccess) {
					initPayment();
				} else {
					finish();
				}
			}
		}
	}

	private void fetchGiftCardUrl() {
		requester.requestGiftCard(new GiftCardFetchCallback(this));
	}

	private void requestPayment(String orderId, String amount) {
		requester.requestPayOrder(orderId, amount, new PayOrderCallback(this));
	}
}
