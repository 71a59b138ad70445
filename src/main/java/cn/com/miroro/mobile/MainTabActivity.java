/*
 * Hosts five fragment tabs in a FragmentTabHost, each tagged by its title string, and drives them
 * from custom tab layouts. A click stores the tab index in the static selectedTabIndex and
 * switches through setCurrentTab; onResume calls setCurrentTab again, so the chosen tab is
 * restored each time the screen returns. onCreate registers two broadcast receivers that onDestroy
 * unregisters. Each resume also warns about the finish-activities system setting, checks for a new
 * calendar day and recomputes the cart badge. Two back presses within two seconds finish every
 * tracked activity and end the process.
 */
package cn.com.miroro.mobile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.miroro.mobile.account.AccountFragment;
import cn.com.miroro.mobile.cart.CartFragment;
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.dialog.DialogQueue;
import cn.com.miroro.mobile.common.dialog.localCityDialog.CitySelectDialog;
import cn.com.miroro.mobile.common.dialog.localCityDialog.CityChosenCallback;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.util.ToastUtil;
import cn.com.miroro.mobile.common.widgets.BadgeView;
import android.support.v4.app.FragmentTabHost;
import cn.com.miroro.mobile.favorite.grouplist.GroupListFragment;
import cn.com.miroro.mobile.homePage.HomePageFragment;
import cn.com.miroro.mobile.item.adapter.JsCalculator;
import cn.com.miroro.mobile.item.category.main.CategoryMainFragment;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;
import cn.com.miroro.mobile.welcome.WelcomeActivity;

import java.util.Date;

/** Main screen with the bottom tab bar. */
public class MainTabActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Time in milliseconds of the last back press that did not exit, compared in onKeyDown against
	 * a two-second window.
	 */
	private long lastBackPressTime;
	private long lastClickTime = 0;
	/**
	 * Last calendar day seen. checkDateChange compares only day, month and year, so a later time
	 * on the same day changes nothing.
	 */
	private Date lastDate;

	// body view
	private FragmentTabHost tabHost; 
	private LinearLayout shopTabLayout; 
	private LinearLayout categoryTabLayout;  
	private LinearLayout favoriteTabLayout;  
	private LinearLayout cartTabLayout;  
	private LinearLayout moreTabLayout;  
	private ImageView shopTabImage; 
	private ImageView categoryTabImage;  
	private ImageView favoriteTabImage;  
	private ImageView cartTabImage;  
	private ImageView moreTabImage;  
	private TextView shopTextView, categoryTextView,favoriteTextView,cartTextView,moreTextView;  
	/**
	 * Starts at -1 and is read from StoreCache in onCreate and again in onResume.
	 */
	int storeId = -1;
	/**
	 * Starts at -1 so the first setCurrentTab call switches the tab host whatever index it is
	 * given.
	 */
	private int currentTab = -1;
	private BadgeView cartBadge;

	public static boolean visible;
	private NetStatesReceiver netStatesReceiver;
	private UpcFromUrlReceiver upcFromUrlReceiver;
	CitySelectDialog citySelectDialog;
	private CityChosenCallback cityChosenCallback = new MainTabStoreListener(this);
	private DialogInterface.OnDismissListener cityDialogDismissListener = new MainTabDismissListener(this);

	/**
	 * The array order sets the tab indices 0 to 4 that onClick, selectedTabIndex and setCurrentTab
	 * use, and it must line up with the first five entries of tabTitleIds.
	 */
	private Class<?>[] tabClasses = { HomePageFragment.class,
			CategoryMainFragment.class, GroupListFragment.class,
			CartFragment.class, AccountFragment.class };

	/**
	 * Titles double as tab tags. initViews registers each tab under its title string and
	 * setCurrentTab looks it up by the same string, so two equal titles would collide.
	 */
	int [] tabTitleIds ={
		R.string.tab_shop,R.string.tab_category,R.string.tab_favorite,R.string.tab_cart,R.string.tab_more,R.string.tab_e_shop
	};
	
	/**
	 * Static, so the chosen tab outlives this activity instance. onResume reapplies it, and
	 * resetSelectedTab sets it back to the first tab.
	 */
	public static int selectedTabIndex = 0;
	/**
	 * Exposed through isCartRefreshNeeded. setCurrentTab sets it true when the cart tab (index 3)
	 * is chosen while already showing, and false when switching to the cart from another tab.
	 */
	private static boolean cartRefreshNeeded = true;
 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lastDate = new Date();
		storeId = StoreCache.getCurrentStore(this).getStoreId();
		Logger.printWarning("info","!mainActivity---onCreate() storeId is " + selectedTabIndex);
		setContentView(R.layout.main_tab_layout); 
		visible = true;
		// Tracked so that the double-back exit can finish it through ActivityStack.finishAll.
		ActivityStack.push(this);
		// Must run before onResume, because setCurrentTab and updateCartBadge use tabHost and
		// cartBadge.
		initViews();
		netStatesReceiver = new NetStatesReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// One receiver gets connectivity, Wi-Fi and close-system-dialogs broadcasts and tells them
		// apart by action.
		registerReceiver(netStatesReceiver, intentFilter);
		upcFromUrlReceiver = new UpcFromUrlReceiver(MainTabActivity.this);
		IntentFilter upcFilter = new IntentFilter("upcFromUrl");
		registerReceiver(upcFromUrlReceiver, upcFilter);
		// Opens the detail page for a product code left by WelcomeActivity, if one is pending.
		openPendingItemDetail();
	}

	private void onDateChange() {
		// Runs only when checkDateChange sees a new calendar day.
		CommonUtils.showLoginPrompt(this, new MainTabResourceCallback(new MainTabUpdateCallback(this)));
	}

	/**
	 * Shows the number of in-stock items in the cart on the cart tab.
	 */
	public void updateCartBadge() {
		// Sums the item counts of cart entries whose stock status is 1, so other entries add
		// nothing. For example, counts 2 (status 1) and 3 (status 0) give a total of 2.
		int itemCount = 0;
		CartManager cartManager = CartManager.getInstance(this);
		if (cartManager.getItems() != null && cartManager.getItems().size() > 0) {
			for (int i = 0; i < cartManager.getItems().size(); i++) {
				if (((ItemAttributeEntity) cartManager.getItems().get(i)).getItemDetailEntity()
						.getStockStatus() == 1) {
					itemCount = itemCount
							+ ((ItemAttributeEntity) cartManager.getItems().get(i)).itemCount;
				}
			}
		}
		Logger.printWarning("info", "\u83b7\u53d6activity\u65b9\u6cd5");
		// A total of zero hides the badge rather than showing 0.
		if (itemCount > 0) {
			cartBadge.setText(itemCount + "");
			cartBadge.setBadgePosition(2);
			cartBadge.show();
		} else {
			cartBadge.setText("");
			cartBadge.hide();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the two registrations in onCreate. Android throws when asked to unregister a
		// receiver that is not registered.
		unregisterReceiver(netStatesReceiver);
		unregisterReceiver(upcFromUrlReceiver);
		DialogQueue.clearQueue();
		ToastUtil.cancelAll();
		JsCalculator.getInstance(this).exitJsContext();
	}

	@Override
	protected void onResume() {
		// When the system option to destroy activities on leaving is on (value 1), a dialog
		// prompts the user. Any exception while reading the setting is swallowed so the resume
		// continues.
		try {
			if (Settings.System.getInt(getContentResolver(),
					Settings.System.ALWAYS_FINISH_ACTIVITIES, 0) == 1) {
				CommonUtils.showBigTextDialog(this, getString(R.string.setting_activity_finish_hint),
						getString(R.string.set), getString(R.string.cancel), true, true, new MainTabSettingsListener(this));
			}
		} catch (Exception e) {

		}
		
		checkDateChange();
		// Read again on every resume so storeId follows the store currently in StoreCache.
		storeId = StoreCache.getCurrentStore(this).getStoreId();
		// Reapplies the static index. If it equals currentTab, the tab host is not touched.
		setCurrentTab(selectedTabIndex);
		super.onResume();
		updateCartBadge();
	}

	public static boolean isDebugMode() {
		return false;
	}

	private void checkDateChange() {
		Date currentDate = new Date();
		// All three fields are compared, so a rollover of month or year with the same day number
		// still counts as a new day.
		if (currentDate.getDate() != lastDate.getDate()
				|| currentDate.getMonth() != lastDate.getMonth()
				|| currentDate.getYear() != lastDate.getYear()) {
			onDateChange();
			lastDate = currentDate;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second back press within two seconds exits the app.
			if (System.currentTimeMillis() - lastBackPressTime < 2000) {
				// Finishes every activity in ActivityStack, then ends the process.
				ActivityStack.finishAll();
				System.exit(0);
			} else {
				lastBackPressTime = System.currentTimeMillis();
				CommonUtils.showToast(this, getString(R.string.exit_app),
						2000);
			}
			// The back key is consumed in both branches, so the default back handling never runs
			// here.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void initViews() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before any addTab call, and tab fragments are placed in the
		// realtabcontent container.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		shopTabLayout = (LinearLayout) findViewById(R.id.tab_shop_linearlayout);
		categoryTabLayout = (LinearLayout) findViewById(R.id.tab_category_linearlayout);
		favoriteTabLayout = (LinearLayout) findViewById(R.id.tab_favorite_liearlayout);
		cartTabLayout = (LinearLayout) findViewById(R.id.tab_cart_liearlayout);
		moreTabLayout = (LinearLayout) findViewById(R.id.tab_more_linearlayout);
		
		shopTabImage = (ImageView) findViewById(R.id.tab_shop_imageview); 
		categoryTabImage = (ImageView) findViewById(R.id.tab_category_imageview);  
		favoriteTabImage = (ImageView) findViewById(R.id.tab_favorite_imageview);  
		cartTabImage = (ImageView) findViewById(R.id.tab_cart_imageview);  
		moreTabImage = (ImageView) findViewById(R.id.tab_more_imageview);  
		shopTextView = (TextView) findViewById(R.id.tab_shop_textview);
		categoryTextView = (TextView) findViewById(R.id.tab_category_textview);
		favoriteTextView = (TextView) findViewById(R.id.tab_favorite_textview);
		cartTextView = (TextView) findViewById(R.id.tab_cart_textview);
		moreTextView = (TextView) findViewById(R.id.tab_more_textview);

		// The badge is attached to the cart tab layout, so it shows on that tab.
		cartBadge = new BadgeView(this, cartTabLayout);
		cartBadge.setTextColor(Color.WHITE);
		cartBadge.setBackgroundResource(R.drawable.icon_hits);
		cartBadge.setTextSize(12);
		cartBadge.setGravity(Gravity.CENTER);

		shopTabLayout.setOnClickListener(this);
		categoryTabLayout.setOnClickListener(this);
		favoriteTabLayout.setOnClickListener(this);
		cartTabLayout.setOnClickListener(this);
		moreTabLayout.setOnClickListener(this);

		int tabClassesNumber = tabClasses.length;
		// The loop bound comes from tabClasses, so only the first five titles become tabs. Each
		// tab's tag and indicator are both its title string.
		for (int i = 0; i < tabClassesNumber; i++) {
			TabHost.TabSpec newTabSpec = tabHost.newTabSpec(getResources().getString(
					tabTitleIds[i]).toString());
			newTabSpec.setIndicator(getResources().getString(tabTitleIds[i])
					.toString());
			tabHost.addTab(newTabSpec, tabClasses[i], null);
		}
		
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
	}

	private void setTabTextColor(TextView tv, int colorStateId) {
		ColorStateList csl = getResources().getColorStateList(colorStateId);
		if (csl != null) {
			tv.setTextColor(csl);
		}
	}

	/**
	 * Each flag independently chooses either the fixed pressed icon with the write_font colour, or
	 * that tab's selector drawables and text selector.
	 */
	final void updateTabIcons(boolean isShopPressed,
			boolean isCategoryPressed,boolean isFavoritePressed,
			boolean cartPressed,boolean isMorePressed) {
		
		if (isShopPressed) {
			shopTabImage
					.setImageResource(R.drawable.home_icon_click);
			shopTextView
					.setTextColor(getResources().getColor(R.color.write_font));
		} else {
			shopTabImage
					.setImageResource(R.drawable.home_tab_selector);
			setTabTextColor(shopTextView,R.drawable.main_tab_tv_selector);
		}

		if (isCategoryPressed) {
			categoryTabImage
					.setImageResource(R.drawable.category_icon_click);
			categoryTextView.setTextColor(getResources().getColor(
					R.color.write_font));
		} else {
			categoryTabImage
					.setImageResource(R.drawable.category_tab_selector);
			setTabTextColor(categoryTextView,R.drawable.main_tab_tv_selector);
		}
		if (isFavoritePressed) {
			favoriteTabImage
					.setImageResource(R.drawable.favorite_icon_click);
			favoriteTextView.setTextColor(getResources().getColor(
					R.color.write_font));
		} else {
			favoriteTabImage
					.setImageResource(R.drawable.favorite_tab_selector);
			setTabTextColor(favoriteTextView,R.drawable.main_tab_tv_selector);
		}
		if (cartPressed) {
			cartTabImage.setImageResource(R.drawable.cart_icon_click);
			cartTextView.setTextColor(getResources().getColor(
					R.color.write_font));
		} else {
			cartTabImage.setImageResource(R.drawable.cart_tab_selector);
			setTabTextColor(cartTextView,R.drawable.main_tab_tv_selector);
		}
		
		if (isMorePressed) {
			moreTabImage.setImageResource(R.drawable.mine_icon_click);
			moreTextView.setTextColor(getResources().getColor(
					R.color.write_font));
		} else {
			moreTabImage.setImageResource(R.drawable.more_tab_selector);
			setTabTextColor(moreTextView,R.drawable.main_tab_tv_selector);
		}
	}

	public void setCurrentTab(int tabNum) {
		Logger.printWarning("info","!mainActivity---setCurrentTab tabNum is " + tabNum);
		if (tabNum == currentTab) {
			// Choosing the cart tab again while it is already showing marks the cart for refresh;
			// no tab switch happens.
			if (tabNum == 3) {
				cartRefreshNeeded = true; 
			}
			return;
		}
		if (tabNum == 3) {
			cartRefreshNeeded = false; 
		} 
		currentTab = tabNum;
		// tabNum must index tabTitleIds and match a registered tag. Index 5 has a title but no
		// tab, and larger values throw.
		tabHost.setCurrentTabByTag(getResources().getString(tabTitleIds[tabNum]));
	}

	public static boolean isCartRefreshNeeded() {
		return cartRefreshNeeded;
	}

	public static void resetSelectedTab() { 
		selectedTabIndex = 0;
	}

	@Override
	public void onClick(View v) {
		// An unknown view id leaves selectedTabIndex unchanged, so setCurrentTab re-selects the
		// current tab.
		switch (v.getId()) {
		case R.id.tab_shop_linearlayout:
			selectedTabIndex = 0;
			break;

		case R.id.tab_category_linearlayout:
			// Through this, the assignment still writes the static field that every instance
			// shares.
			this.selectedTabIndex = 1;
			break;

		case R.id.tab_favorite_liearlayout:
			this.selectedTabIndex = 2;
			break;
			
		case R.id.tab_cart_liearlayout:
			this.selectedTabIndex = 3;
			break;

		case R.id.tab_more_linearlayout:
			this.selectedTabIndex = 4;
			break;
		}
		setCurrentTab(selectedTabIndex);
	}

	private void openPendingItemDetail() {
		if (!TextUtils.isEmpty(WelcomeActivity.pendingUpc)) {
			String upc=WelcomeActivity.pendingUpc;
			Intent intent = new Intent(MainTabActivity.this,ItemDetailActivity.class);
			intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id",upc);
			startActivity(intent);
			// Cleared after the detail page is started, so later calls do not open it again.
			WelcomeActivity.pendingUpc = null;
		}
	}
}
