/*
 * Shows an event's rule page in a WebView with JavaScript enabled. It takes the page address from
 * the "url" extra and closes at once when that extra is missing or empty. A "chekoutType" extra of
 * '2' swaps the title text, and the cancel button closes the screen.
 */
package cn.com.miroro.mobile.account.reference;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;

public class EventRuleActivity extends BaseActivity {

	private WebView webView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reference_rule);
		initViews();
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.activity_reference_rule_webView);

		findViewById(R.id.activity_reference_rule_cancel).setOnClickListener(this);

		// 使用Javascript
		webView.getSettings().setJavaScriptEnabled(true);

		// 设置焦点
		webView.requestFocus();
		titleView = (TextView) findViewById(R.id.activity_reference_rule_title);

		// The default '1' applies when the extra is absent, so the title changes only when the
		// caller passes '2'.
		if ('2' == getIntent().getCharExtra("chekoutType", '1')) {
			titleView.setText(R.string.order_summary_ftz_rule_title2);
		}

		String url = getIntent().getStringExtra("url");
		// The screen closes instead of showing an empty WebView.
		if (TextUtils.isEmpty(url)) {
			this.finish();
		} else {
			webView.loadUrl(url);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_reference_rule_cancel:
			finish();
			break;
		default:
			break;
		}
	}

}
