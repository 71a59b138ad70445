/*
 * Hosts a web store page in a WebView under a header with the city name, a back button and a
 * location picker. onCreate shows a loading dialog, then configures the WebView and loads the URL
 * from the "jdUrl" extra. JdWebViewClient dismisses the dialog when the page finishes or fails,
 * and hides the WebView on network errors. Back walks the web history first, showing a hidden
 * WebView again through ShowWebViewRunnable, and otherwise returns to the main tab screen.
 */
package cn.com.miroro.mobile.homePage.jdeshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.welcome.RecieverOptionActivity;
import cn.com.miroro.mobile.welcome.ShoppingFragmentActivity;

public class JDEShopActivity extends ShoppingFragmentActivity {
	
	private TextView cityNameView;
	private ImageView backButton;
	private LinearLayout locationLayout;
	/**
	 * Package-visible so that JdWebViewClient and ShowWebViewRunnable can hide and show it.
	 */
	WebView webView;
	private String jdUrl;
	static final String TAG9 = JDEShopActivity.class.getSimpleName();
	
	/**
	 * Shown in onCreate and dismissed only by JdWebViewClient callbacks.
	 */
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_jdeshop);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadSavedCityStores();
	}

	private void loadSavedCityStores() {
		cityNameView = (TextView) findViewById(R.id.jd_cityName);
		backButton = (ImageView) findViewById(R.id.jd_back_image);
		setOnNoDoubleClick(backButton);
		locationLayout = (LinearLayout) findViewById(R.id.jd_location_layout);
		setOnNoDoubleClick(locationLayout);
		webView = (WebView) findViewById(R.id.jd_webView);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);//启用JS 
		settings.setAppCacheEnabled(true);//启用缓存   
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);//设置进来时，加载的页面就缩放了
		settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
		webView.setWebViewClient(new JdWebViewClient(this));

		String deviceModel = android.os.Build.MODEL;
		// setLayerType exists from API 11; the matched device model gets software rendering for
		// the WebView.
		if (android.os.Build.VERSION.SDK_INT >= 11 && !TextUtils.isEmpty(deviceModel)) {//酷派
			if (deviceModel.contains("Coolpad")) {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
		
		Intent intent = getIntent();
		if (intent != null) {
			jdUrl = intent.getStringExtra("jdUrl");
		}
		Logger.printError(TAG9, "jdUrl=" + jdUrl);
		loadUrl();
		
		updateCityName();
	}
	
	/**
	 * A missing or empty extra leaves the WebView blank. The URL is trimmed before it is loaded.
	 */
	private void loadUrl() {
		if (!TextUtils.isEmpty(jdUrl)){
			webView.loadUrl(jdUrl.trim());
		}
	}
	
	/**
	 * If the base address literal contains "QA" or "192", the current store's short name is shown.
	 * Otherwise the cached city name is shown, falling back to the current store's city when none
	 * is cached.
	 */
	private void updateCityName() {
		if("http://mobile.shop.example/MobileHD-0.0.1/".contains("QA")
				|| "http://mobile.shop.example/MobileHD-0.0.1/".contains("192")){
			String shortNameCn = StoreCache.getCurrentStore(JDEShopActivity.this).getShortNameCn();
			cityNameView.setText(shortNameCn);
		} else{
			String currentCity = StoreCache.getCurrentCityName(JDEShopActivity.this);
			if(currentCity == null || TextUtils.isEmpty(currentCity)){
				currentCity = StoreCache.getCurrentStore(JDEShopActivity.this).getCityCn();
			}
			cityNameView.setText(currentCity);
		}
	}
	
	@Override
	public void onNoDoubleClick(View v) {
		super.onNoDoubleClick(v);
		switch (v.getId()) {
		case R.id.jd_back_image:
			// If the main tab activity is still on the stack, this selects its first tab and
			// finishes everything above it. Otherwise it starts that activity fresh and finishes
			// this screen.
			if (ActivityStack.isActivityOpen(MainTabActivity.class)) {
				MainTabActivity.selectedTabIndex = 0;
				ActivityStack.finishOthers(MainTabActivity.class);
			} else {
				startActivity(new Intent(this, MainTabActivity.class));
				finish();
			}
			break;
			
		case R.id.jd_location_layout:
			openLocationPicker();
			break;

		default:
			break;
		}
	}
	
	private void openLocationPicker() {
		Intent intent = new Intent();
		intent.setClass(this, RecieverOptionActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		Logger.printError(TAG9, "onBackPressed...");
		if (webView != null) {
			 if (webView.canGoBack()) {
				 webView.goBack();
				 // A network error hides the WebView; after stepping back, ShowWebViewRunnable
				 // makes it visible again 500 ms later.
				 if (webView.getVisibility() == View.GONE) {
					 new Handler().postDelayed(new ShowWebViewRunnable(this), 500);
				 }
			 } else {
				 // With no history left, this leaves the screen the same way the back button does.
				 if (ActivityStack.isActivityOpen(MainTabActivity.class)) {
					 MainTabActivity.selectedTabIndex = 0;
					 ActivityStack.finishOthers(MainTabActivity.class);
				 } else {
					 startActivity(new Intent(this, MainTabActivity.class));
					 finish();
				 }
		     }
		}
	}

}
