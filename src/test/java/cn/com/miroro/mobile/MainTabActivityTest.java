/*
 * Robolectric tests of MainTabActivity: the chosen tab survives a new instance, the cart badge
 * counts in-stock pieces, a new day re-checks system resources, two back presses exit, and losing
 * the network shows a toast. Each test starts from reset state with the test backend running and a
 * store chosen.
 */
package cn.com.miroro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.widgets.BadgeView;
import cn.com.miroro.mobile.item.ChosenStore;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	private static final String RESOURCE_VERSION = "key_cn_com_miroro_mobile_system_resource_version";

	private Application app;

	@Before
	public void setUp() throws Exception {
		Looping.backend();
		FreshState.reset();
		app = RuntimeEnvironment.getApplication();
		ChosenStore.futian();
	}

	/**
	 * The tab host reports its tab by tag, which is compared with the tab's title string.
	 */
	private static String currentTab(MainTabActivity main) {
		return ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag();
	}

	private static ItemDetailEntity item(String productId, int stockStatus) {
		ItemDetailEntity item = new ItemDetailEntity();
		item.setProductId(productId);
		item.setStockStatus(stockStatus);
		return item;
	}

	/**
	 * Depth-first search that returns the first BadgeView in the tree, or null.
	 */
	private static BadgeView badge(View view) {
		if (view instanceof BadgeView) {
			return (BadgeView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			BadgeView found = badge(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aChosenTabIsShownAndKeptWhenTheMainTabOpensAgain() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertEquals(app.getString(R.string.tab_shop), currentTab(main));

		main.findViewById(R.id.tab_category_linearlayout).performClick();
		assertEquals(app.getString(R.string.tab_category), currentTab(main));

		// A fresh instance still shows the category tab, so the choice is kept outside the
		// activity; FreshProcess resets MainTabActivity.selectedTabIndex between tests.
		MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertEquals(app.getString(R.string.tab_category), currentTab(again));
	}

	@Test
	public void theCartBadgeCountsThePiecesInStock() {
		CartManager cart = CartManager.getInstance(app);
		cart.addItem(item("100001", 1), 3);
		cart.addItem(item("100002", 1), 2);
		// Only items with stockStatus 1 count: 3 + 2 gives 5, and the 4 pieces with stockStatus 0
		// are left out.
		cart.addItem(item("100003", 0), 4);

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();

		BadgeView badge = badge(main.getWindow().getDecorView());
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("5", badge.getText().toString());
	}

	@Test
	public void aNewDayChecksTheSystemResourcesAgain() throws Exception {
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		// Writes "0" as the stored version, so any version the check writes back shows up as a
		// change.
		PreferenceUtil.putString(app, RESOURCE_VERSION, "0");
		Field lastDate = MainTabActivity.class.getDeclaredField("lastDate");
		lastDate.setAccessible(true);
		// Moves the activity's private last check date back a day, so the next resume counts as a
		// new day.
		lastDate.set(controller.get(), new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));

		controller.pause().resume();

		// Passes once the stored version is no longer "0", or fails after Looping's 15 s.
		Looping.until(() -> !"0".equals(PreferenceUtil.getString(app, RESOURCE_VERSION)));
	}

	@Test
	public void backTwiceInARowLeavesTheApp() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first press only shows the exit hint, so Exits sees no exit.
		assertEquals(null, Exits.during(() -> main.dispatchKeyEvent(back)));
		assertEquals(app.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());

		// The second press exits with status 0 and finishes the activity.
		assertEquals(Integer.valueOf(0), Exits.during(() -> main.dispatchKeyEvent(back)));
		assertTrue(main.isFinishing());
	}

	@Test
	public void losingTheNetworkIsToldToTheUser() {
		Robolectric.buildActivity(MainTabActivity.class).setup();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Null network info for both WiFi and mobile leaves the device with no connection.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// idle delivers the broadcast to the activity's receiver before the toast is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.app_net_state), ShadowToast.getTextOfLatestToast());
	}
}
