/*
 * Screen listing the return requests of one order, with a web panel of return information for
 * orders of type 2. onCreate reads the order id and type from the intent and loads the cached
 * return-information HTML for the current language into the WebView. If none is cached, it calls
 * CommonUtils.showLoginPrompt with a ReturnInfoCallback, which fills the panel later. It then
 * fetches the history. ReturnHistoryQueryCallback drives the package-visible views and orderType.
 * After login with request code 905, the fetch is repeated or the screen closes.
 */
package cn.com.miroro.mobile.order.returnhistory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.SystemResourceCache;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;

/**
 * <b>订单退货记录</b>
 */

public class ReturnHistoryActivity extends BaseActivity {
	private String orderId;
	ListView recordList;

	TextView storeAddressView;

	RelativeLayout emptyView;

	LinearLayout storeLayout;

	int orderType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_history);
		orderId = getIntent().getStringExtra("orderId");
		// The type is -1 when absent. Any value other than 2 hides the web panel.
		orderType = getIntent().getIntExtra("orderType", -1);
		WebView webView = (WebView) this.findViewById(R.id.return_info_webView);
		// 设置webview使用应用程序的WebViewClient,这样打开url时不会打开系统浏览器
		webView.setWebViewClient(new ReturnHistoryWebViewClient(this, webView));

		// The English entry is read first and replaced by the Chinese one when the locale is
		// Chinese. An empty or missing value for the chosen language starts the remote path
		// instead of falling back to the other language.
		String r = SystemResourceCache.getInstance(getApplicationContext()).getValue("returnInformation_en");
		if (CommonUtils.isChineseLocale(this))
			r = SystemResourceCache.getInstance(getApplicationContext()).getValue("returnInformation");
		if (TextUtils.isEmpty(r)) {
			CommonUtils.showLoginPrompt(this, new ReturnInfoCallback(this, webView));
		} else {
			// With a null base URL the WebView uses about:blank, so relative links in the HTML
			// have nothing to resolve against.
			webView.loadDataWithBaseURL(null, r, "text/html", "UTF-8", null);
		}

		webView.setOnLongClickListener(new ReturnHistoryLongClickListener(this));

		recordList = (ListView) this.findViewById(R.id.returnHistoryListView);
		storeAddressView = (TextView) this.findViewById(R.id.returnStoreAddress);
		emptyView = (RelativeLayout) this.findViewById(R.id.no_return_record);
		storeLayout = (LinearLayout) this.findViewById(R.id.return_store_linearlayout);

		if (orderType == 2) {
			findViewById(R.id.return_info_webView_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.return_info_webView_layout).setVisibility(View.GONE);
		}

		// Back clicks go through ReturnHistoryBackListener, which finishes this activity.
		this.findViewById(R.id.backImageView).setOnClickListener(new ReturnHistoryBackListener(this));

		loadReturnHistory();
	}


	private void loadReturnHistory() {
		ReturnHistoryFetcher fetcher = new ReturnHistoryFetcher(this);
		fetcher.fetchReturnHistory(orderId, new ReturnHistoryQueryCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Code 905 matches the login launch in ReturnHistoryQueryCallback.onFinished. Any
			// other result leaves the screen as it is.
			if (requestCode == 905) {
				boolean isLoginSuc = data.getBooleanExtra("isLoginSuccess", false);
				if (isLoginSuc) {
					// 重新加上次请求的参数
					loadReturnHistory();
				} else {
					finish();
				}
			}
		}
	}
}
