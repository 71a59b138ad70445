/*
 * Prepares shopping state for the cart and checkout tests without going through the screens.
 * inShenzhen must come first: it starts the backend, resets the app, signs the user out, selects
 * Shenzhen's stores from the shipped store asset, waits for item info and empties both carts. add
 * then fills the store cart with bare item entities, and cartTab opens the main tab on the cart
 * and waits until every item's details have arrived. orderSummary and next carry the flow from
 * checkout through pick-up to the order summary, building each screen from the intent the app
 * started.
 */
package cn.com.miroro.mobile.cart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.com.miroro.mobile.FreshState;
import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.deliveryMethodOption.StorePickUpActivity;
import cn.com.miroro.mobile.cart.orderSummary.OrderSummaryActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.VersionResultListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.parser.ResponseParser;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreMapUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Leaves the state of a user who went through the start: the system resources loaded, Shenzhen
 * chosen (its default store, Futian 1002, and the free-trade-zone store 1003) and items put in
 * the carts as an item page adds them.
 */
public final class Shopper {

	private Shopper() {
	}

	/** A fresh install that chose Shenzhen for pick-up (1) or home delivery (2), signed out. */
	public static void inShenzhen(int deliveryType) throws Exception {
		// The backend starts first because the item info request below needs it.
		Looping.backend();
		FreshState.reset();
		Context context = RuntimeEnvironment.getApplication();
		// Leaves the user signed out; tests that need a user sign in after this call.
		UserInfoEntity.cleanUserData(context);
		List<StoreEntity> stores = new ArrayList<StoreEntity>();
		// Only the asset's stores with city id 518000 are kept, and they are handed over as
		// Shenzhen's stores.
		for (StoreEntity store : ResponseParser.parseStores(StoreMapUtils.readAssetText(context, "assets/store_delivery_area.xml"))) {
			if (store.getCityId().equals("518000")) {
				stores.add(store);
			}
		}
		// deliveryType passes through unchanged: the tests use 1 for pick-up and 2 for home
		// delivery.
		StoreCache.applyStoreSelection(context, stores, "深圳市", "518000", deliveryType);
		// A flag that the listener sets and the wait below polls; a failure never sets it.
		final boolean[] loaded = new boolean[1];
		CommonUtils.requestItemInfo(context, "", new VersionResultListener() {
			@Override
			public void onSuccess(String version) {
				loaded[0] = true;
			}

			@Override
			public void onFailure(String message) {
			}
		});
		Looping.until(() -> loaded[0]);
		// Both carts are emptied last, after the reset, so items left over from an earlier test do
		// not carry into the next one.
		CartManager.getInstance(context).getItems().clear();
		cn.com.miroro.mobile.cart.ftz.CartManager.getInstance(context).clearItems();
	}

	/** An item page's entity of the product (its details come from the cart's load). */
	public static ItemDetailEntity item(String productId) {
		// Only productId and stockStatus 1 are set, so the other fields, such as the online
		// description, stay null until the cart loads the details; that is what cartTab waits for.
		return new Gson().fromJson("{\"productId\":\"" + productId + "\",\"stockStatus\":1}", ItemDetailEntity.class);
	}

	/** Adds count pieces of the product to the cart. */
	public static void add(String productId, int count) {
		CartManager.getInstance(RuntimeEnvironment.getApplication()).addItem(item(productId), count);
	}

	/** The main tab showing the cart, once its items came from the stand-in and were totalled. */
	public static MainTabActivity cartTab() throws Exception {
		// The static tab index must be set before the build so the tab opens on the cart; it stays
		// 3 for later builds unless a test resets it.
		MainTabActivity.selectedTabIndex = 3;
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		List<ItemAttributeEntity> items = CartManager.getInstance(activity).getItems();
		// Waits until every cart item has a non-null online description; an empty cart passes at
		// once.
		Looping.until(() -> {
			for (ItemAttributeEntity item : items) {
				if (item.getItemDetailEntity().getDescOnline() == null) {
					return false;
				}
			}
			return true;
		});
		// A further fixed wait gives the totals time to be worked out after the details arrive.
		Looping.settle(1000);
		return activity;
	}

	/** The cart fragment of the main tab. */
	public static CartFragment cart(MainTabActivity activity) {
		// The fragment is found by its tag, which is the cart tab's string resource.
		return (CartFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(
				R.string.tab_cart));
	}

	/**
	 * The order summary reached from the cart tab (its items already added) through pick-up at
	 * Futian with the first free period.
	 */
	public static OrderSummaryActivity orderSummary() throws Exception {
		// Assumes inShenzhen(1) and items already in the cart; otherwise checkout does not lead to
		// StorePickUpActivity and next fails its class check.
		cartTab().findViewById(R.id.cart_check_out_but).performClick();
		StorePickUpActivity pickUp = next(StorePickUpActivity.class);
		pickUp.findViewById(R.id.store_pick_up_time_choose).performClick();
		Looping.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.listview_choose_time) != null);
		// Clicking the dialog's period list itself is what takes the first free period.
		ShadowDialog.getLatestDialog().findViewById(R.id.listview_choose_time).performClick();
		pickUp.findViewById(R.id.pay_set_commit).performClick();
		OrderSummaryActivity summary = next(OrderSummaryActivity.class);
		TextView evoucher = (TextView) summary.findViewById(R.id.order_summary_evoucher_textView);
		// Waits until the evoucher field no longer shows the loading text, so that the voucher and
		// totals are final when the summary is returned.
		Looping.until(() -> !evoucher.getText().toString().equals(summary.getString(R.string.loading2)));
		return summary;
	}

	/** Waits for the app to start an activity of the type and builds it from the app's intent. */
	public static <T extends Activity> T next(Class<T> type) throws Exception {
		Intent intent = Looping.nextStarted();
		// Fails at once if the app started a different screen than the one expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Looping.settle(300);
		return activity;
	}
}
