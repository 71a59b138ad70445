/*
 * Tests the gift card screen in two modes. With "orderId" and "amount" extras it loads a pay page
 * and finishes with a "pay_result" extra; without extras it shows the user's cards or asks the
 * user to sign in. Setup runs the backend and selects 福田店 with ChosenStore.futian, the store
 * WebPages.placeOrder orders from. Because the web view runs no page here, payWith posts the card
 * form with WebPages.open and hands the returned redirect to the activity's WebViewClient, and
 * that is what finishes the activity with a result.
 */
package cn.com.miroro.mobile.giftcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.SignIn;
import cn.com.miroro.mobile.item.ChosenStore;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GiftCardActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Looping.backend();
		ChosenStore.futian();
	}

	/** The gift card screen as PayActivity opens it for the order (amount in fen), its pay page loaded. */
	private static GiftCardActivity pay(String orderId, String amount) throws Exception {
		// The amount extra is in fen, so "1980" matches an order of 19.80.
		Intent intent = new Intent().putExtra("orderId", orderId).putExtra("amount", amount);
		GiftCardActivity activity = Robolectric.buildActivity(GiftCardActivity.class, intent).setup().get();
		// The wait ends either when a page URL has been loaded or when the activity has already
		// finished, as it does for an order that is already paid.
		Looping.until(() -> activity.isFinishing() || shadowOf(activity.webView).getLastLoadedUrl() != null);
		return activity;
	}

	/** Pays on the pay page with the card, as the page's form does, and hands the page's redirect to the web view. */
	private static void payWith(GiftCardActivity activity, String cardNo, String pin) throws Exception {
		// The post does not follow redirects, so back is the Location the page would send the web
		// view to. The client must claim that URL by returning true instead of letting the web
		// view load it.
		String back = WebPages.open(shadowOf(activity.webView).getLastLoadedUrl(), "cardNo=" + cardNo + "&pin=" + pin);
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, back));
	}

	@Test
	public void anOrderPaidWithAGiftCardReportsSuccessAndCannotBePaidTwice() throws Exception {
		SignIn.as("13800000008", "gift1357");
		String orderId = WebPages.placeOrder(context, "100002", "19.80", 1, "19.80");
		GiftCardActivity activity = pay(orderId, "1980");
		assertTrue(WebPages.open(shadowOf(activity.webView).getLastLoadedUrl(), null).contains("应付 ¥19.80"));
		payWith(activity, "6288880000000001", "135790");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("success", shadowOf(activity).getResultIntent().getStringExtra("pay_result"));

		// A second payment of the same order loads no page: the activity finishes at once with
		// result code -1999.
		GiftCardActivity again = pay(orderId, "1980");
		assertTrue(again.isFinishing());
		assertEquals(-1999, shadowOf(again).getResultCode());
	}

	@Test
	public void aCardWithTooLittleLeftOrAWrongPinDoesNotPay() throws Exception {
		SignIn.as("13800000008", "gift1357");
		// Two units at 19.80 make 39.60. Card ending 0002 shows ¥20.00 left on the cards page, so
		// it cannot cover the order and reports "notSuccess".
		String orderId = WebPages.placeOrder(context, "100002", "19.80", 2, "39.60");
		GiftCardActivity tooLittle = pay(orderId, "3960");
		payWith(tooLittle, "6288880000000002", "246802");
		assertEquals("notSuccess", shadowOf(tooLittle).getResultIntent().getStringExtra("pay_result"));
		GiftCardActivity wrongPin = pay(orderId, "3960");
		payWith(wrongPin, "6288880000000001", "000000");
		// The right card with a wrong pin reports "fail", which is distinct from the "notSuccess"
		// given for too little balance.
		assertEquals("fail", shadowOf(wrongPin).getResultIntent().getStringExtra("pay_result"));
	}

	@Test
	public void leavingThePaymentReportsItCancelled() throws Exception {
		SignIn.as("13800000008", "gift1357");
		GiftCardActivity activity = pay(WebPages.placeOrder(context, "100002", "19.80", 1, "19.80"), "1980");
		// Back raises a confirm dialog, and only confirming it ends the payment with "cancel".
		activity.backView.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_textview).performClick();
		assertEquals("cancel", shadowOf(activity).getResultIntent().getStringExtra("pay_result"));
	}

	@Test
	public void theCardsPageShowsTheUsersCardsAndAsksToSignInFirst() throws Exception {
		// With the user data cleared, the screen starts LoginActivity for a result with request
		// code 218 instead of loading a page.
		UserInfoEntity.cleanUserData(context);
		GiftCardActivity signedOut = Robolectric.buildActivity(GiftCardActivity.class).setup().get();
		Looping.until(() -> shadowOf(signedOut).peekNextStartedActivityForResult() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(218, shadowOf(signedOut).peekNextStartedActivityForResult().requestCode);

		SignIn.as("13800000008", "gift1357");
		GiftCardActivity cards = Robolectric.buildActivity(GiftCardActivity.class).setup().get();
		Looping.until(() -> shadowOf(cards.webView).getLastLoadedUrl() != null);
		String page = WebPages.open(shadowOf(cards.webView).getLastLoadedUrl(), null);
		// The cards page is fetched over HTTP to check its text, since the web view renders
		// nothing.
		assertTrue(page.contains("**** 0002 余额 ¥20.00"));
	}

	@Test
	public void aPageWithABadCertificateIsNotLoaded() throws Exception {
		SignIn.as("13800000008", "gift1357");
		GiftCardActivity activity = pay(WebPages.placeOrder(context, "100002", "19.80", 1, "19.80"), "1980");
		boolean[] cancelled = new boolean[1];
		// The handler records whether cancel() was called, so the test can see how the client
		// answered the error.
		SslErrorHandler handler = new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		};
		// The error is SSL_UNTRUSTED on a certificate that is valid from now until now, and the
		// client must cancel the load.
		shadowOf(activity.webView).getWebViewClient().onReceivedSslError(activity.webView, handler,
				new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("secure.shop.example", "a CA", new Date(), new Date()),
						"https://secure.shop.example/"));
		assertTrue(cancelled[0]);
	}
}
