/*
 * Tests the order summary reached through Shopper.orderSummary: submitting an order with an
 * evoucher and opening payment, refusing an order whose item price changed, and removing the
 * evoucher. summary() fills the cart with the same three products as the cart test, so the goods
 * come to 203.22 at pick-up. Each test reads the total from the summary screen and the order's
 * figures from the intent that opens payment.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.cart.Shopper;
import cn.com.miroro.mobile.SignIn;
import cn.com.miroro.mobile.pay.PayActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderSummaryActivityTest {

	/** Signed in as the cart tests' user, 203.22 of goods in the cart at Futian; no order used his evouchers yet. */
	private static OrderSummaryActivity summary() throws Exception {
		Shopper.inShenzhen(1);
		SignIn.as("13900001011", "cart1234");
		Shopper.add("100002", 2);
		Shopper.add("100007", 2);
		Shopper.add("100005", 2);
		return Shopper.orderSummary();
	}

	private static String total(OrderSummaryActivity activity) {
		return ((TextView) activity.findViewById(R.id.orderSummary_total_sales)).getText().toString();
	}

	@Test
	public void submittingCreatesTheOrderWithTheEvoucherAndOpensPayment() throws Exception {
		OrderSummaryActivity activity = summary();
		// The user's 20.00 voucher from 150.00 on comes first.
		assertEquals("-¥20.00", ((TextView) activity.findViewById(R.id.order_summary_evoucher_textView)).getText().toString());
		// 183.22 is 203.22 less the 20.00 voucher.
		assertEquals("¥183.22", total(activity));

		activity.findViewById(R.id.pay_confirm_commit).performClick();
		Intent pay = Looping.nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getStringExtra("orderId").matches("\\d+"));
		// totalPrice is the goods before the voucher, and the discount is passed as the string
		// "20", with no decimals.
		assertEquals("203.22", pay.getStringExtra("totalPrice"));
		assertEquals("20", pay.getStringExtra("currentVoucherDiscount"));
		// Creating the order empties the store cart, which is why the products are added again
		// below.
		assertTrue(CartManager.getInstance(activity).getItems().isEmpty());

		// The voucher is used: the next order gets the 10.00 one.
		Shopper.add("100002", 2);
		Shopper.add("100007", 2);
		Shopper.add("100005", 2);
		OrderSummaryActivity next = Shopper.orderSummary();
		assertEquals("-¥10.00", ((TextView) next.findViewById(R.id.order_summary_evoucher_textView)).getText().toString());
	}

	@Test
	public void anItemWhosePriceChangedIsRefused() throws Exception {
		OrderSummaryActivity activity = summary();
		// Changes the price of the first row on the device only, so it no longer matches the price
		// held by the backend.
		CartManager.getInstance(activity).getItems().get(0).getItemDetailEntity().setPriceWithTax(new BigDecimal("9.90"));
		activity.findViewById(R.id.pay_confirm_commit).performClick();
		String changed = activity.getString(R.string.order_summary_items_changed);
		Looping.until(() -> changed.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());
		// The refused order leaves all three rows in the cart.
		assertEquals(3, CartManager.getInstance(activity).getItems().size());
	}

	@Test
	public void choosingNoEvoucherPutsTheTotalBack() throws Exception {
		OrderSummaryActivity activity = summary();
		activity.findViewById(R.id.order_summary_evoucher_LinearLayout).performClick();
		MyAvailableEvoucherActivity vouchers = Shopper.next(MyAvailableEvoucherActivity.class);
		ListView list = (ListView) vouchers.findViewById(R.id.my_available_evoucher_list);
		// Row 1 (under the header) is the voucher in use; tapping it again takes it off.
		list.performItemClick(null, 1, 0);
		assertTrue(vouchers.isFinishing());
		// The voucher screen's result code and intent are handed to the summary by hand, as the
		// summary would receive them on return.
		shadowOf(activity).receiveResult(vouchers.getIntent(), shadowOf(vouchers).getResultCode(),
				shadowOf(vouchers).getResultIntent());
		// With no voucher, the total equals the goods subtotal.
		assertEquals("¥203.22", total(activity));
	}
}
