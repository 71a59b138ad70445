/*
 * Checks the cross-border cart that the cart tab holds in CartFragment.tabView: its total and
 * checkout to HomeDeliveryGlobalActivity, and the refusal of an order above the cross-border
 * limit. ftzCart puts the item straight into the ftz CartManager, opens the cart tab, reloads the
 * fragment's items and waits for their details. It then measures and lays out the hidden view by
 * hand so that the total text gets filled in.
 */
package cn.com.miroro.mobile.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.deliveryMethodOption.HomeDeliveryGlobalActivity;
import cn.com.miroro.mobile.cart.ftz.CartFtzFragment;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.SignIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cross-border cart the cart tab builds (and keeps hidden) for e-shop items. */
@RunWith(RobolectricTestRunner.class)
public class CartFtzTest {

	/** The cart tab's cross-border cart with the pieces of milk (99.00 at the free-trade-zone store), synced. */
	private static CartFtzFragment ftzCart(int pieces) throws Exception {
		Shopper.inShenzhen(2);
		SignIn.as("13900001011", "cart1234");
		// The ftz CartManager has the same simple name as the store cart's class in this package,
		// so it is fully qualified.
		cn.com.miroro.mobile.cart.ftz.CartManager ftz = cn.com.miroro.mobile.cart.ftz.CartManager.getInstance(
				org.robolectric.RuntimeEnvironment.getApplication());
		ftz.addItem(Shopper.item("100012"), pieces);
		MainTabActivity activity = Shopper.cartTab();
		CartFtzFragment cart = Shopper.cart(activity).tabView;
		// The items were added before the tab existed, so the fragment is told to reload them.
		cart.reloadCartItems();
		List<ItemAttributeEntity> items = ftz.getItems();
		Looping.until(() -> items.get(0).getItemDetailEntity().getDescOnline() != null);
		// The fragment's view is hidden, so it gets an explicit 360 × 2000 measure and layout, and
		// the total is awaited only after that.
		cart.getView().measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		cart.getView().layout(0, 0, 360, 2000);
		TextView total = (TextView) cart.getView().findViewById(R.id.cart_ftz_total);
		Looping.until(() -> total.getText().length() > 0);
		return cart;
	}

	@Test
	public void crossBorderItemsAreTotalledAndCheckedOutToHomeDelivery() throws Exception {
		CartFtzFragment cart = ftzCart(2);
		// 2 × 99.00 = 198.00.
		assertEquals("¥198.00", ((TextView) cart.getView().findViewById(R.id.cart_ftz_total)).getText().toString());
		cart.getView().findViewById(R.id.cart_ftz_check_out).performClick();
		Intent next = Looping.nextStarted();
		assertEquals(HomeDeliveryGlobalActivity.class.getName(), next.getComponent().getClassName());
		// '2' marks a cross-border checkout, compared with '1' from the store cart.
		assertEquals('2', next.getCharExtra("chekoutType", '0'));
	}

	@Test
	public void anOrderOverTheCrossBorderLimitIsNotCheckedOut() throws Exception {
		// 21 x 99.00 is over the 2000.00 a cross-border order may cost.
		CartFtzFragment cart = ftzCart(21);
		cart.getView().findViewById(R.id.cart_ftz_check_out).performClick();
		Looping.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.storeName_dialog_textView) != null);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.storeName_dialog_textView);
		// The expected message is the resource format filled in with the limit as the text "2000".
		assertEquals(String.format(cart.getView().getContext().getString(R.string.cart_over_money_thredshold), "2000"),
				message.getText().toString());
		// Nothing has been started on the application's shadow, so checkout stopped at the dialog.
		assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
