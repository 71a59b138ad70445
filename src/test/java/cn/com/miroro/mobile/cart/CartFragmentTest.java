/*
 * Exercises the store cart on the main tab: totals with promotions, quantity and freight, deleting
 * down to the empty view, the stock check at checkout, the sign-in gate, and keeping the content
 * when tabs are switched. Each test resets to a Shenzhen user with Shopper.inShenzhen, fills the
 * cart with Shopper.add and opens the cart tab with Shopper.cartTab, which waits until the item
 * details have loaded. Checkout results are read from the next intent the app starts. Other
 * asynchronous changes are awaited with Looping.until, or with a fixed Looping.settle where there
 * is no value to poll.
 */
package cn.com.miroro.mobile.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.cart.deliveryMethodOption.StorePickUpActivity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

	private static String text(MainTabActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void cartTotalsTheStoresItemsWithPromotionsAndChecksOutToPickUp() throws Exception {
		// Pick-up (1) makes checkout lead to StorePickUpActivity.
		Shopper.inShenzhen(1);
		SignIn.as("13900001011", "cart1234");
		Shopper.add("100002", 2);
		Shopper.add("100007", 2);
		Shopper.add("100005", 2);
		MainTabActivity activity = Shopper.cartTab();
		// 219.20 less 502's 10% off the water (5.98) and 503's 5.00 off each bag of rice.
		assertEquals("¥203.22", text(activity, R.id.cart_subtotal_textview));
		assertEquals("¥59.98", text(activity, R.id.cart_item_totalsavings));
		// The checked count is the number of pieces, 2 + 2 + 2 = 6, not the number of rows, which
		// is 3.
		assertEquals("(6)", text(activity, R.id.cart_item_checkcount_text));

		activity.findViewById(R.id.cart_check_out_but).performClick();
		Intent next = Looping.nextStarted();
		assertEquals(StorePickUpActivity.class.getName(), next.getComponent().getClassName());
		// chekoutType is passed as a char, and '1' marks the store cart; the default '0' makes the
		// check fail if the extra is missing.
		assertEquals('1', next.getCharExtra("chekoutType", '0'));
	}

	@Test
	public void quantityShippingFeeAndDeleteDownToTheEmptyCart() throws Exception {
		Shopper.inShenzhen(2);
		Shopper.add("100003", 1);
		MainTabActivity activity = Shopper.cartTab();
		// The single row's add button raises its quantity from 1 to 2, which the subtotal below
		// shows: 17.80 of goods plus 10.00 freight.
		activity.findViewById(R.id.cart_item_add_img).performClick();
		Looping.until(() -> text(activity, R.id.cart_subtotal_textview).equals("¥27.80"));
		// 2 x 8.90 is below Futian's 88.00, so home delivery costs 10.00.
		assertEquals("¥10.00", text(activity, R.id.cart_freight_textview));

		activity.findViewById(R.id.cart_edit_text).performClick();
		// A fixed wait lets edit mode show the row's mark and delete controls before they are
		// clicked.
		Looping.settle(200);
		activity.findViewById(R.id.cart_item_mark).performClick();
		activity.findViewById(R.id.cart_item_del_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Nothing is deleted until the confirm button in the dialog is pressed.
		dialog.findViewById(R.id.dialog_alert_confirm).performClick();
		Looping.settle(300);
		// Both the cart manager's list and the empty-cart view must show the deletion.
		assertTrue(CartManager.getInstance(activity).getItems().isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_null_linearlayout).getVisibility());
	}

	@Test
	public void checkoutOfMoreThanTheStoreHasMarksTheItemOutOfStock() throws Exception {
		Shopper.inShenzhen(1);
		// Futian has 30 bags of rice.
		Shopper.add("100005", 31);
		MainTabActivity activity = Shopper.cartTab();
		activity.findViewById(R.id.cart_check_out_but).performClick();
		// The row's item entity is read after the click; it is the object that the stock check
		// updates, so the wait below can poll it directly.
		ItemDetailEntity rice = CartManager.getInstance(activity).getItems().get(0).getItemDetailEntity();
		// stockStatus 0 marks the item out of stock, and its inventory is set to the store's 30.
		Looping.until(() -> rice.getStockStatus() == 0);
		assertEquals(30, rice.getInventory());
		// The row is unchecked, so with no checked rows the checkout button is disabled and no
		// screen is started.
		assertFalse(CartManager.getInstance(activity).getItems().get(0).isChecked);
		assertFalse(activity.findViewById(R.id.cart_check_out_but).isEnabled());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void checkoutSignedOutOpensLogin() throws Exception {
		// There is no SignIn.as here: inShenzhen leaves the user signed out, which is what sends
		// checkout to login.
		Shopper.inShenzhen(1);
		Shopper.add("100002", 1);
		MainTabActivity activity = Shopper.cartTab();
		activity.findViewById(R.id.cart_check_out_but).performClick();
		Intent next = Looping.nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Counts the rows of the home tab's store list, or returns 0 while the list or its adapter
	 * does not exist yet, so it can be polled before the home tab is built.
	 */
	private static int homeRows(MainTabActivity activity) {
		ListView list = activity.findViewById(R.id.store_list);
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void homeAndCartKeepTheirContentWhenOpenedAgain() throws Exception {
		Shopper.inShenzhen(2);
		// selectedTabIndex is static and cartTab sets it to 3, so it is reset to 0 here so that
		// this build opens on the home tab.
		MainTabActivity.selectedTabIndex = 0;
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity activity = controller.get();
		Looping.until(() -> homeRows(activity) > 0);
		activity.findViewById(R.id.tab_cart_liearlayout).performClick();
		Looping.settle(300);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_null_linearlayout).getVisibility());
		// Broccoli is added from its page, opened over the empty cart.
		Shopper.add("100003", 2);
		// Pausing and resuming is what makes the cart pick up the item added while it showed as
		// empty.
		controller.pause().resume();
		Looping.until(() -> CartManager.getInstance(activity).getItems().get(0).getItemDetailEntity().getDescOnline() != null);
		assertEquals(View.GONE, activity.findViewById(R.id.cart_null_linearlayout).getVisibility());
		activity.findViewById(R.id.tab_shop_linearlayout).performClick();
		Looping.until(() -> homeRows(activity) > 0);
		activity.findViewById(R.id.tab_cart_liearlayout).performClick();
		Looping.settle(1000);
		// After switching away and back the list still has exactly one footer; a second footer
		// would mean reopening added it again.
		assertEquals(1, ((ListView) activity.findViewById(R.id.cart_items_listview)).getFooterViewsCount());
		assertEquals("¥17.80", text(activity, R.id.cart_item_amount));
		assertEquals("¥10.00", text(activity, R.id.cart_freight_textview));
		assertEquals("¥27.80", text(activity, R.id.cart_subtotal_textview));
	}
}
