/*
 * Robolectric tests of RecieverOptionActivity, where a new user chooses home delivery to an
 * address or pickup at a store. setUp calls Looping.backend and FreshState.reset and saves a
 * Shenzhen store 1002 as current; tearDown clears any amap.location a test set. Lists are searched
 * by text: row builds each adapter view afresh, shows walks its view tree for a TextView with
 * exactly that text, and clickRow waits for such a row before clicking it with performItemClick.
 * Each test ends by checking that MainTabActivity was started and what StoreCache now holds.
 */
package cn.com.miroro.mobile.welcome;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.FreshState;
import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.store.StoreEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecieverOptionActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Looping.backend();
		FreshState.reset();
		app = RuntimeEnvironment.getApplication();
		StoreEntity store = new StoreEntity();
		store.setStoreId(1002);
		store.setCityId("518000");
		store.setCityCn("深圳市");
		StoreCache.saveStore(app, store, 2);
	}

	@After
	public void tearDown() {
		System.clearProperty("amap.location");
	}

	private static void clickRow(ListView list, String text) throws Exception {
		Looping.until(() -> row(list, text) >= 0);
		int position = row(list, text);
		// The clicked view comes from the adapter rather than the list's children, so the click
		// works even for a row the list has not laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The position of the row showing the text, or -1. */
	private static int row(ListView list, String text) {
		// Each view is created without a recycled one, so rows beyond those on screen are searched
		// too, at the cost of one view per row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			// contentEquals compares characters only, so a styled text still matches the plain
			// string.
			return text.contentEquals(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		// Any other view, or a group with no matching descendant, does not count as a match.
		return false;
	}

	@Test
	public void homeDeliveryListsPlacesAroundThePositionAndTakesTheStoreServingTheOneChosen() throws Exception {
		System.setProperty("amap.location", "22.541,114.054,深圳市,广东省");
		// locationAllow is set to 0 and the current store is saved again with 1 before the screen
		// opens, which decides the option it starts on.
		PreferenceUtil.putInt(app, "locationAllow", 0);
		StoreCache.saveStore(app, StoreCache.getCurrentStore(app), 1);
		RecieverOptionActivity options = Robolectric.buildActivity(RecieverOptionActivity.class,
				new Intent().putExtra("firstGotoRecieverOption", true)).setup().get();
		// The saved pick-up opens the pick-up option; the user switches to home delivery.
		options.findViewById(R.id.reciver_homedelievery).performClick();
		Looping.settle(300);
		ListView places = (ListView) options.findViewById(R.id.welcome_address_listview);
		// Places near the set position load asynchronously, and 梅林一村 appearing shows that the list
		// has been filled.
		Looping.until(() -> row(places, "梅林一村") >= 0);

		((EditText) options.findViewById(R.id.search_address_ed)).setText("海岸城");
		clickRow(places, "海岸城");

		assertEquals(MainTabActivity.class.getName(), Looping.nextStarted().getComponent().getClassName());
		// The chosen place is served by store 1001, which replaces 1002, and the delivery type
		// becomes 2.
		assertEquals(1001, StoreCache.getCurrentStore(app).getStoreId());
		assertEquals(2, StoreCache.getDeliveryType(app));
	}

	@Test
	public void pickupListsTheChosenCitysStoresAndTakesOneForPickup() throws Exception {
		ActivityController<RecieverOptionActivity> controller = Robolectric.buildActivity(RecieverOptionActivity.class).setup();
		controller.recreate(); // as a turned screen does: the option page comes back once
		RecieverOptionActivity options = controller.get();
		// A single fragment after recreation shows that the option page was restored and not added
		// a second time.
		assertEquals(1, options.getSupportFragmentManager().getFragments().size());
		options.findViewById(R.id.reciver_pickup).performClick();
		Looping.settle(300);
		ListView stores = (ListView) options.findViewById(R.id.pickup_store_listview);
		Looping.until(() -> row(stores, "南山店") >= 0);

		// The city selector opens a dialog list; picking 上海市 reloads the stores, so clickRow must
		// wait for 徐汇店 to appear.
		options.findViewById(R.id.pickup_city_selction).performClick();
		Dialog cities = ShadowDialog.getLatestDialog();
		clickRow((ListView) cities.findViewById(R.id.simple_city_select_lv), "上海市");
		clickRow(stores, "徐汇店");

		assertEquals(MainTabActivity.class.getName(), Looping.nextStarted().getComponent().getClassName());
		// Store 2002, delivery type 1 and the city name 上海市 all come from the pickup choice.
		assertEquals(2002, StoreCache.getCurrentStore(app).getStoreId());
		assertEquals(1, StoreCache.getDeliveryType(app));
		assertEquals("上海市", StoreCache.getCurrentCityName(app));
	}
}
