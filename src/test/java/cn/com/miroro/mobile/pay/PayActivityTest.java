/*
 * Robolectric tests of PayActivity's payment options and their outcomes. pay signs a shopper in
 * and builds the screen with order id, total, date and invoice extras. payWith taps a payment
 * option and then the confirm button. PayTask and UPPayAssistEx expose test switches that single
 * tests set and the After method resets, so one test's status or plugin setting never reaches the
 * next. Outcomes are read from the PayResultActivity that Shopper.next returns, or from dialogs
 * and toasts when no result screen opens.
 */
package cn.com.miroro.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.Shopper;
import cn.com.miroro.mobile.SignIn;

import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Orders 2025121000301 (83.80) and 2025121000302 (31.80) of the stand-in's user 10102 wait for
 * payment; only the test that pays 302 changes one.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	@After
	public void paymentServicesAsOnADevice() {
		// With no status set, Alipay answers as cancelled in the first test, and with no plugin
		// UnionPay offers the install; resetting keeps those defaults for every test.
		PayTask.setResultStatusForTest(null);
		UPPayAssistEx.setPluginInstalledForTest(false);
	}

	/** The payment screen as the order details open it for the order. */
	private static PayActivity pay(String orderId, String total) throws Exception {
		Shopper.inShenzhen(1);
		SignIn.as("13900001012", "pay12345");
		// The intent names no component because buildActivity supplies the class; all extras, the
		// total included, are strings here.
		Intent intent = new Intent().putExtra("orderId", orderId).putExtra("totalPrice", total)
				.putExtra("orderDate", "1765335600000").putExtra("invoiceType", "0");
		return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
	}

	private static void payWith(PayActivity activity, int option) {
		activity.findViewById(option).performClick();
		// The option is tapped before confirming, since the confirm button acts on whichever
		// option is selected.
		activity.findViewById(R.id.confirom_and_pay).performClick();
	}

	@Test
	public void alipayAnswersCancelledAndTheResultOffersToPayAgain() throws Exception {
		PayActivity activity = pay("2025121000301", "83.80");
		payWith(activity, R.id.order_pay_alipay);
		PayResultActivity result = Shopper.next(PayResultActivity.class);
		// A default of true makes the check fail when the extra is missing, not only when it is
		// true.
		assertFalse(result.getIntent().getBooleanExtra("paySuccess", true));
		assertEquals(result.getString(R.string.pay_result_pay_error_cancel),
				((TextView) result.findViewById(R.id.pay_result_order_cancel_reason)).getText().toString());
		// The result screen shows the string total 83.80 with a ¥ prefix.
		assertEquals("¥83.80", ((TextView) result.findViewById(R.id.pay_result_total)).getText().toString());
		assertEquals(View.VISIBLE, result.findViewById(R.id.pay_result_pay_again).getVisibility());
	}

	@Test
	public void anOrderPaidIsNotPaidAgain() throws Exception {
		// With this status set, the Alipay payment is expected to come back successful, the only
		// test that changes an order.
		PayTask.setResultStatusForTest("9000");
		PayActivity activity = pay("2025121000302", "31.80");
		payWith(activity, R.id.order_pay_alipay);
		// A default of false here means a missing extra fails instead of passing.
		assertTrue(Shopper.next(PayResultActivity.class).getIntent().getBooleanExtra("paySuccess", false));
		// The app's report of the payment reaches the stand-in.
		Looping.settle(500);

		// Reusing the first screen's intent opens the same, now paid, order, so confirming must
		// show the repeat-payment dialog and start no activity.
		PayActivity again = Robolectric.buildActivity(PayActivity.class, activity.getIntent()).setup().get();
		payWith(again, R.id.order_pay_alipay);
		Looping.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.storeName_dialog_textView);
		assertEquals(again.getString(R.string.order_pay_repeat_msg), message.getText().toString());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void weChatPayWithoutWeChatOnlySaysSo() throws Exception {
		PayActivity activity = pay("2025121000301", "83.80");
		payWith(activity, R.id.order_pay_wechat);
		// The fixed wait gives the toast time to appear; no activity may start when WeChat Pay
		// cannot be used.
		Looping.settle(300);
		assertEquals(activity.getString(R.string.weixin_msg), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void unionPayWithoutThePluginOffersToInstallIt() throws Exception {
		PayActivity activity = pay("2025121000301", "83.80");
		payWith(activity, R.id.order_pay_bankcard);
		// The plugin is reported as not installed from the After defaults, so an alert offering
		// the install appears instead of a started plugin.
		Looping.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.union_pay_dialog_message), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void bankPromotionShowsItsAdvertiseThenUnionPaysAnswerGoesToTheResult() throws Exception {
		// With the plugin reported installed, the bank promotion shows advertise_rly and then
		// starts the UnionPay plugin directly.
		UPPayAssistEx.setPluginInstalledForTest(true);
		PayActivity activity = pay("2025121000301", "83.80");
		// The system resources name the promotion (bocTitle, bocImage).
		payWith(activity, R.id.order_pay_walmartcreditcard);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.advertise_rly).getVisibility());
		Intent plugin = Looping.nextStarted();
		assertEquals("com.unionpay.uppay.PayActivity", plugin.getComponent().getClassName());
		// The plugin's paydata begins with the order id, which ties the payment to order 301.
		assertTrue(plugin.getStringExtra("paydata").startsWith("2025121000301"));

		// -1 is Activity.RESULT_OK; even so, a pay_result of cancel must lead to a failed result
		// screen.
		shadowOf(activity).receiveResult(plugin, -1, new Intent().putExtra("pay_result", "cancel"));
		PayResultActivity result = Shopper.next(PayResultActivity.class);
		assertFalse(result.getIntent().getBooleanExtra("paySuccess", true));
	}

	@Test
	public void advertiseScreenStartsUnionPayOnceItsNumberCame() throws Exception {
		Shopper.inShenzhen(1);
		SignIn.as("13900001012", "pay12345");
		// Unlike PayActivity, this screen gets the total as a BigDecimal and no date or invoice
		// extras.
		Intent intent = new Intent().putExtra("orderId", "2025121000301").putExtra("totalPrice", new BigDecimal("83.80"));
		BoCommAdvertiseActivity activity = Robolectric.buildActivity(BoCommAdvertiseActivity.class, intent).setup().get();
		Looping.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The dialog is awaited first, and by the time it shows both dataLoaded and adReady must
		// already be true.
		assertTrue(activity.dataLoaded && activity.adReady);
		assertEquals(activity.getString(R.string.union_pay_dialog_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
