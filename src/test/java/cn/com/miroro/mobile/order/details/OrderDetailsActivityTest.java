/*
 * Tests the order details screen for several orders, each opened through open, which waits until
 * the order has loaded or the screen has closed itself. The tests pay an unpaid order again,
 * reorder into the cart with the store set by hand, delete an order and watch a reopening fail,
 * and confirm a rejected delivery. open is public and static so other tests can reuse it.
 */
package cn.com.miroro.mobile.order.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.SignIn;
import cn.com.miroro.mobile.order.list.OrderListService;
import cn.com.miroro.mobile.pay.PayActivity;
import cn.com.miroro.mobile.store.StoreEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

	/** The order's details as the list opens them, loaded. */
	public static OrderDetailsActivity open(String orderId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("from", "from");
		OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
		// Either condition ends the wait. An order that cannot be loaded finishes the screen
		// without setting orderEntity, and the delete test depends on that.
		Looping.until(() -> activity.orderEntity != null || activity.isFinishing());
		return activity;
	}

	private static String text(OrderDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheUnpaidOrderAndPaysAgain() throws Exception {
		SignIn.as("13800000001", "shop1234");
		OrderDetailsActivity activity = open("2025120800001");
		assertEquals("待付款", text(activity, R.id.order_details_order_status_textview));
		assertEquals("¥88.70", text(activity, R.id.order_details_subtotal_textview));
		assertEquals("Items (3)", text(activity, R.id.itemsTextView));
		// An unpaid order still offers the cancel button.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.order_details_cancle_button).getVisibility());

		activity.findViewById(R.id.order_details_paynow_button).performClick();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2025120800001", pay.getStringExtra("orderId"));
		// The total is passed as a string without the currency sign: the ¥88.70 shown becomes
		// 88.70.
		assertEquals("88.70", pay.getStringExtra("totalPrice"));
	}

	@Test
	public void reorderPutsWhatTheStoreStillSellsIntoTheCart() throws Exception {
		SignIn.as("13800000001", "shop1234");
		Context app = RuntimeEnvironment.getApplication();
		// Store 1001 is saved directly rather than through ChosenStore, so the reorder checks what
		// that store sells.
		StoreEntity store = new StoreEntity();
		store.setStoreId(1001);
		store.setOrderStoreId(1001);
		store.setCityId("518000");
		StoreCache.saveStore(app, store, 1);
		OrderDetailsActivity activity = open("2025120500002");

		activity.findViewById(R.id.order_details_order_reorder_button).performClick();
		// Then the order screens close and the main screen opens on the cart tab.
		Looping.until(activity::isFinishing);
		// Index 3 is the cart tab that the main screen opens on.
		assertEquals(3, MainTabActivity.selectedTabIndex);
		CartManager cart = CartManager.getInstance(app);
		// 100001 is sold out at store 1001: only the rice and the water go in, as often as ordered.
		Map<String, Integer> counts = new HashMap<String, Integer>();
		// The map keeps one count per product; if two lines shared a product, the last one read
		// would win.
		for (ItemAttributeEntity item : cart.getItems()) {
			counts.put(item.getItemDetailEntity().getProductId(), item.itemCount);
		}
		// A TreeMap sorts by product id, so the string is compared in a fixed order.
		assertEquals("{100005=1, 100007=2}", new TreeMap<String, Integer>(counts).toString());
		// The toast tells the user that some ordered items were not added.
		assertEquals(app.getString(R.string.has_item_not_sold), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteRemovesTheOrder() throws Exception {
		SignIn.as("13900000003", "abc12345");
		OrderDetailsActivity activity = open("2025120600102");

		activity.findViewById(R.id.order_details_delete_button).performClick();
		Looping.until(activity::isFinishing);
		// Deleting sets the static needReload flag of OrderListService. No test here resets it, so
		// it stays set for later tests.
		assertTrue(OrderListService.needReload);
		// Opened again, the order is gone: the screen closes and asks the list to reload (224).
		OrderDetailsActivity again = open("2025120600102");
		// Here open returns at once, because the screen finishes instead of loading an order.
		assertTrue(again.isFinishing());
		assertEquals(224, shadowOf(again).getResultCode());
	}

	@Test
	public void confirmingTheRejectedDeliveryUpdatesTheOrder() throws Exception {
		SignIn.as("13900000003", "abc12345");
		OrderDetailsActivity activity = open("2025120600103");
		// A rejected delivery that awaits confirmation shows a two-line status.
		assertEquals("已拒收\n待确认", text(activity, R.id.order_details_order_status_textview));
		View confirm = activity.findViewById(R.id.order_details_confirm_reject);

		confirm.performClick();
		// Polls the reloaded order's status code, which the assertions after it depend on.
		Looping.until(() -> activity.orderEntity.getOrder().getStatus() == 60);
		assertEquals("拒收已确认", text(activity, R.id.order_details_order_status_textview));
		// Once the rejection is confirmed, the confirm button hides and the reviews and return
		// section shows.
		assertEquals(View.GONE, confirm.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.reviewsAndReturnLinearLayout).getVisibility());
	}
}
