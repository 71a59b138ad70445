/*
 * Shows the gift card mall in a WebView. On start it posts to the base URL plus the urlString
 * extra, and HomepageUrlCallback loads the returned main URL. An order confirmation link makes
 * ShoppingMallWebViewClient store its query in orderParams and call submitOrder, whose
 * RedirectUrlCallback loads the redirect URL. Unauthorized replies open login, and
 * onActivityResult retries the refused request.
 */
package cn.com.miroro.mobile.giftcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

public class GiftCardShoppingMallActivity extends BaseActivity {
	private final String logTag = "GiftCardShoppingMallActivity";

	private final String orderConfirmPath = "app/orderConfirm";

	WebView webView;

	String mainUrl;

	/**
	 * Path from the intent, kept so the mall page can be reloaded after login.
	 */
	String urlString; 

	View backView;

	LoadingDialog loadingDialog;

	/**
	 * Query string of the last order confirmation link, reused to resubmit after login.
	 */
	String orderParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_card_homepage);
		webView = (WebView) findViewById(R.id.gift_card_homepage_webView);
		backView = findViewById(R.id.gift_card_homepage_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new CloseClickListener(this));
		loadingDialog = new LoadingDialog(this);
		initWebView();
		urlString = getIntent().getStringExtra("urlString");
		loadMallPage(urlString);
	}

	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ShoppingMallWebViewClient(this));
		webView.setWebChromeClient(new ShoppingMallWebChromeClient(this));
	}

	private void loadMallPage(String subUrlCroma) {
		// The dialog stays up until a page reaches full progress or the request fails.
		loadingDialog.show();
		RequestManager requestManager = new RequestManager(this);
		String url = ApiEndpoints.egiftcardBaseUrl() + subUrlCroma;
		requestManager.post(url, new HomepageUrlCallback(this, this));
	}

	final void submitOrder(String orderParams) {
		String url = ApiEndpoints.egiftcardCardOrderUrl() + orderParams;
		loadingDialog.show();
		RequestManager mManager = new RequestManager(this);
		mManager.post(url, new RedirectUrlCallback(this, this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 216 comes from RedirectUrlCallback and resubmits the order; 218 comes from
		// HomepageUrlCallback and reloads the mall page. Other codes, non-OK results and null data
		// are ignored.
		if (requestCode == 216 && resultCode == RESULT_OK) {
			if (data != null) {
				boolean isLoginSuccess = data.getBooleanExtra("isLoginSuccess", false);
				/**
				 * 用户登录成功后,再次提交
				 */
				if (isLoginSuccess) {
					submitOrder(orderParams);
				} else {
					finish();
				}
			}
		} else if (requestCode == 218 && resultCode == RESULT_OK) {
			if (data != null) {
				boolean isLoginSuccess = data.getBooleanExtra("isLoginSuccess", false);
				/**
				 * 用户登录成功后,再次提交
				 */
				if (isLoginSuccess) {
					loadMallPage(urlString);
				} else {
					finish();
				}
			}
		}
	}
}
