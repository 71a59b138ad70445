/*
 * Robolectric tests of SetDefaultStoreActivity, where a user picks a pickup store on the map or a
 * home-delivery store by its area. Before each test a Shenzhen store 1002 is saved as current, and
 * the amap.location property is cleared after each test, so every test starts from the same cache
 * and position. open waits for either the city's three markers or a dialog, and pickup answers
 * that dialog with cancel_textview before waiting for the markers. The outcome is read back from
 * StoreCache, which the activity writes when a store is set.
 */
package cn.com.miroro.mobile.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.StoreCache;

import com.amap.api.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetDefaultStoreActivityTest {

	@Before
	public void shenzhen() {
		Looping.backend();
		StoreEntity store = new StoreEntity();
		store.setStoreId(1002);
		store.setCityId("518000");
		store.setCityCn("深圳市");
		store.setProvinceCn("广东省");
		// Saved with city id 518000, so the screen opens on Shenzhen and its three stores.
		StoreCache.saveStore(RuntimeEnvironment.getApplication(), store, 1);
	}

	@After
	public void noPosition() {
		System.clearProperty("amap.location");
	}

	private static SetDefaultStoreActivity open(Intent intent) throws Exception {
		SetDefaultStoreActivity activity = Robolectric.buildActivity(SetDefaultStoreActivity.class, intent).setup().get();
		// A dialog can appear before the markers, so either one ends the wait and the caller
		// decides how to go on.
		Looping.until(() -> activity.storeMarkers.size() == 3 || ShadowDialog.getLatestDialog() != null);
		return activity;
	}

	/** Opens the screen, answers "store pickup" and waits for the city's store markers. */
	private static SetDefaultStoreActivity pickup() throws Exception {
		SetDefaultStoreActivity activity = open(new Intent());
		// Only the latest dialog is clicked, so nothing may open another dialog between open and
		// this line.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_textview).performClick();
		Looping.until(() -> activity.storeMarkers.size() == 3);
		return activity;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pickupShowsTheCitysStoresOnTheMapAndSetsTheOneChosen() throws Exception {
		SetDefaultStoreActivity activity = pickup();
		StoreItem nanshan = activity.storeMarkers.get(0);
		// Markers follow the order in which the city's stores arrive; store 1001, 南山店, comes
		// first.
		assertEquals(1001, nanshan.getStoreEntity().getStoreId());

		// Called directly with the marker, as the map would call it on a tap, which fills in the
		// store panel.
		activity.onMarkerClick(nanshan.getMarker());
		assertEquals("南山店", text(activity, R.id.storeNameTextView));
		activity.findViewById(R.id.storeSettingButton).performClick();
		// Setting the store writes it as the current store with delivery type 1 and finishes the
		// screen.
		assertEquals(1001, StoreCache.getCurrentStore(activity).getStoreId());
		assertEquals(1, StoreCache.getDeliveryType(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aStoresInfoWindowOpensItsDetails() throws Exception {
		SetDefaultStoreActivity activity = pickup();
		activity.onMarkerClick(activity.storeMarkers.get(1).getMarker());
		activity.findViewById(R.id.storeDetailsButton).performClick();
		StoreDetailActivity details = Robolectric.buildActivity(StoreDetailActivity.class, Looping.nextStarted()).setup().get();
		assertEquals("深圳福田店", text(details, R.id.storelongNameTextView));
		assertEquals("深南大道 6008 号", text(details, R.id.addressTextView));
		assertEquals("0755-86000002", text(details, R.id.telTextView));
	}

	@Test
	public void anotherCityPickedInTheCityListListsItsStores() throws Exception {
		// Set before the screen opens, so the city list reports Shanghai as the current city.
		System.setProperty("amap.location", "31.23,121.47,上海市,上海市");
		SetDefaultStoreActivity activity = pickup();
		activity.findViewById(R.id.searchStoreBaRelativeLayout).performClick();
		Intent select = Looping.nextStarted();
		CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, select).setup().get();
		Looping.until(() -> cities.cityAdapter != null);
		assertEquals("上海市 上海市 (您当前所在城市)", text(cities, R.id.city_select_current_city));
		// The fixed wait lets the city list lay out its rows, because the scan below sees only
		// existing children.
		Looping.settle(200);
		View shanghai = null;
		// Rows whose city_name is hidden are skipped; the last visible row showing 上海市 is kept,
		// and if none matches, shanghai stays null and the click throws.
		for (int i = 0; i < cities.cityList.getChildCount(); i++) {
			View row = cities.cityList.getChildAt(i).findViewById(R.id.city_name);
			if (row.getVisibility() == View.VISIBLE && "上海市".equals(((TextView) row).getText().toString())) {
				shanghai = row;
			}
		}
		shanghai.performClick();
		Looping.until(cities::isFinishing);
		// Robolectric does not pass one activity's result to another, so the city list's result is
		// handed back by hand.
		shadowOf(activity).receiveResult(select, android.app.Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		Looping.until(() -> activity.resultListView.getVisibility() == View.VISIBLE);
		// Shanghai has two stores in the result list, with 浦东店 first.
		assertEquals(2, activity.resultListView.getAdapter().getCount());
		assertEquals("浦东店", ((StoreItem) activity.resultListView.getAdapter().getItem(0)).getStoreEntity().getShortNameCn());
		assertEquals("上海市", text(activity, R.id.cityTextView));
	}

	@Test
	public void homeDeliveryFromTheCartSetsTheStoreWhoseAreaIsTapped() throws Exception {
		SetDefaultStoreActivity activity = open(new Intent().putExtra("isFromCart", true));
		// A map click can only be matched to an area once the first two stores' delivery polygons
		// have loaded, which happens after the markers appear.
		Looping.until(() -> activity.storeMarkers.size() == 3 && !activity.storeMarkers.get(0).getPolygons().isEmpty()
				&& !activity.storeMarkers.get(1).getPolygons().isEmpty());
		// Inside 南山店's delivery area, not that of the current store 福田店.
		activity.onMapClick(new LatLng(22.53, 113.93));
		// The click opens a popup whose settingTextView confirms that store for home delivery.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.settingTextView).performClick();
		assertEquals(1001, StoreCache.getHomeDeliveryStore(activity).getStoreId());
		// The home-delivery store is kept apart from the current store, and the delivery type
		// becomes 2.
		assertEquals(2, StoreCache.getDeliveryType(activity));
	}
}
