/*
 * Covers choosing how and where an order is received: the pick-up and home-delivery screens up to
 * the order they pass to OrderSummaryActivity, the delivery-area city list and map, checking the
 * area of a tapped point, and picking another store. Each test starts from Shopper.inShenzhen with
 * pick-up or home delivery. Results are read from StoreCache, from the GenerateOrdersRequestEntity
 * in the started intent, or from the activities' own fields. A screen whose commit button has
 * already been tapped is committed again through commitAgain.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.Shopper;
import cn.com.miroro.mobile.cart.chooseStore.ChooseStoreActivity;
import cn.com.miroro.mobile.cart.orderSummary.OrderSummaryActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.order.GenerateOrdersRequestEntity;
import cn.com.miroro.mobile.SignIn;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeliveryChoiceTest {

	/** Opens the period dialog with the view and takes its first free period. */
	private static void choosePeriod(android.app.Activity activity, int opener) throws Exception {
		// The view that opens the period dialog differs from screen to screen, so the caller
		// passes its id.
		activity.findViewById(opener).performClick();
		Looping.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.listview_choose_time) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.listview_choose_time).performClick();
	}

	/** Taps the commit button again, its record of the first tap (which holds off a second for 3 s) gone. */
	private static void commitAgain(BaseActivity activity) {
		// Without the reset, the second performClick would fall inside the hold-off and do
		// nothing.
		activity.resetViewClick(activity.findViewById(R.id.pay_set_commit));
		activity.findViewById(R.id.pay_set_commit).performClick();
	}

	private static GenerateOrdersRequestEntity orderOf(Intent intent) {
		assertEquals(OrderSummaryActivity.class.getName(), intent.getComponent().getClassName());
		// The class is checked first so that a wrong screen fails clearly, not as a null order.
		return (GenerateOrdersRequestEntity) intent.getSerializableExtra("generateOrdersRequestEntity");
	}

	@Test
	public void pickUpTakesTheChosenStoreAndPeriodToTheOrderSummary() throws Exception {
		Shopper.inShenzhen(1);
		Shopper.add("100002", 1);
		StorePickUpActivity activity = Robolectric.buildActivity(StorePickUpActivity.class,
				new Intent().putExtra("chekoutType", '1')).setup().get();
		// The first commit without a period is refused with a toast and starts nothing.
		activity.findViewById(R.id.pay_set_commit).performClick();
		assertEquals(activity.getString(R.string.store_pick_up_time_choose_first), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.store_change_layout).performClick();
		ListView stores = (ListView) activity.findViewById(R.id.store_listview);
		// Row 0 of the store list is store 1001, and tapping it makes that store the current store
		// at once.
		stores.performItemClick(null, 0, 0);
		assertEquals(1001, StoreCache.getCurrentStore(activity).getStoreId());
		choosePeriod(activity, R.id.store_pick_up_time_choose);
		// The first tap above was recorded, so commitAgain is needed.
		commitAgain(activity);
		GenerateOrdersRequestEntity order = orderOf(Looping.nextStarted());
		assertEquals(1, order.getDeliveryMethod());
		assertEquals("南山店", order.getDeliveryName());
		assertTrue(order.getDeliveryPeriod() >= 11);
		// The slot text is the formatted date and the period description joined by a space, the
		// same values the order carries.
		assertEquals(CommonUtils.formatDateFromMillis(order.getDeliveryDate()) + " " + order.getDeliveryPeriodDesc(),
				((TextView) activity.findViewById(R.id.store_pick_up_time_slot)).getText().toString());
	}

	@Test
	public void homeDeliveryMovesToTheStoreDeliveringTheAddressAndNeedsAPeriod() throws Exception {
		Shopper.inShenzhen(2);
		SignIn.as("13800000001", "shop1234");
		Shopper.add("100002", 1);
		HomeDeliveryGlobalActivity activity = Robolectric.buildActivity(HomeDeliveryGlobalActivity.class,
				new Intent().putExtra("chekoutType", '1')).setup().get();
		// The default address, in Nanshan, lies in Nanshan's delivery area, not Futian's.
		Looping.until(() -> StoreCache.getCurrentStore(activity).getStoreId() == 1001);
		activity.findViewById(R.id.pay_set_commit).performClick();
		String noPeriod = activity.getString(R.string.delivery_home_choose_time_null);
		// The home-delivery refusal arrives as a toast after asynchronous work, so it is awaited
		// instead of read at once.
		Looping.until(() -> noPeriod.equals(ShadowToast.getTextOfLatestToast()));

		choosePeriod(activity, R.id.delivery_time_linearlayout);
		commitAgain(activity);
		GenerateOrdersRequestEntity order = orderOf(Looping.nextStarted());
		// Delivery method 2 is home delivery, compared with 1 for pick-up above.
		assertEquals(2, order.getDeliveryMethod());
		assertEquals("张小明", order.getDeliveryName());
		assertTrue(order.getDeliveryPeriod() > 0);
		assertEquals(CommonUtils.formatDateFromMillis(order.getDeliveryDate()) + " " + order.getDeliveryPeriodDesc(),
				((TextView) activity.findViewById(R.id.home_delivery_delivery_time)).getText().toString());
	}

	@Test
	public void deliveryAreaMapDrawsTheChosenCitysStores() throws Exception {
		Shopper.inShenzhen(2);
		SelectDeliveryAreaCityActivity cities = Robolectric.buildActivity(SelectDeliveryAreaCityActivity.class).setup().get();
		ListView list = cities.citySelectLayout.getListView();
		// More than 3 rows means all four cities have loaded.
		Looping.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		// Beijing, Guangzhou, Shanghai, Shenzhen.
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		DeliveryAreaActivity area = Shopper.next(DeliveryAreaActivity.class);
		// Waits until the chosen city's two stores have loaded.
		Looping.until(() -> area.stores.size() == 2);
		assertEquals(2, area.storeItems.size());
		assertEquals("上海浦东店", area.stores.get(0).getNameCn());
	}

	@Test
	public void deliveryAreaMapMarksOnlyTheCurrentStoresArea() throws Exception {
		Shopper.inShenzhen(2);
		DeliveryAreaActivity area = Robolectric.buildActivity(DeliveryAreaActivity.class).setup().get();
		Looping.until(() -> area.storeItems.size() > 1);
		int current = StoreCache.getCurrentStore(area).getStoreId();
		for (StoreEntity store : area.stores) {
			// Status 2 marks the current store's area and 1 marks every other store's.
			assertEquals(store.getStoreId() == current ? 2 : 1, store.getStatus());
		}
	}

	@Test
	public void theCityListFailsWhileTheBackendIsDownAndShowsOnRetry() throws Exception {
		Shopper.inShenzhen(2);
		// Stops the backend so the city request fails; the finally block restarts it even if the
		// checks fail, so the retry and later tests have a backend.
		backend.Backend.stop();
		SelectDeliveryAreaCityActivity cities;
		View retry;
		try {
			cities = Robolectric.buildActivity(SelectDeliveryAreaCityActivity.class).setup().get();
			retry = cities.findViewById(R.id.city_refresh_image);
			Looping.until(() -> retry.getVisibility() == View.VISIBLE);
			assertFalse(cities.citySelectLayout.getListView().isShown());
		} finally {
			Looping.backend();
		}
		// The retry tap repeats the request now that the backend is running again.
		retry.performClick();
		ListView list = cities.citySelectLayout.getListView();
		Looping.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		assertEquals(View.VISIBLE, cities.findViewById(R.id.city_select_relativelayout).getVisibility());
		assertEquals(View.GONE, retry.getVisibility());
		assertTrue(list.isShown());
	}

	@Test
	public void checkingTheAreaOfATappedPointChoosesItsStore() throws Exception {
		Shopper.inShenzhen(2);
		Intent intent = new Intent().putExtra("select_cityName_key", "深圳市").putExtra("select_cityId_key", "518000");
		CheckDeliveryAreaActitity activity = Robolectric.buildActivity(CheckDeliveryAreaActitity.class, intent).setup().get();
		// The screen opens a dialog first, and confirming it lets the map points load.
		Looping.until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog method = ShadowDialog.getLatestDialog();
		method.findViewById(R.id.confirm_textview).performClick();
		Looping.until(() -> !activity.pois.isEmpty());
		// Inside Nanshan's area.
		activity.onMapClick(new LatLng(22.53, 113.93));
		// Tapping the point shows a popup window, and its settingTextView confirms the store and
		// finishes the screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.settingTextView).performClick();
		assertTrue(activity.isFinishing());
		// The chosen store becomes the home-delivery store, not only the current one.
		assertEquals(1001, StoreCache.getHomeDeliveryStore(activity).getStoreId());
	}

	@Test
	public void choosingAnotherStoreOfTheCityMakesItThePickUpStore() throws Exception {
		Shopper.inShenzhen(1);
		ChooseStoreActivity activity = Robolectric.buildActivity(ChooseStoreActivity.class,
				new Intent().putExtra("chekoutType", '1')).setup().get();
		ListView stores = (ListView) activity.findViewById(R.id.choose_store_listView);
		Looping.until(() -> stores.getAdapter() != null);
		stores.performItemClick(null, 0, 0);
		assertTrue(activity.isFinishing());
		// Row 0 is store 1001, and choosing it makes it the pick-up store.
		assertEquals(1001, StoreCache.getPickUpStore(activity).getStoreId());
	}
}
