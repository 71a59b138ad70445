/*
 * Covers cancelling an order. open builds the cancel screen for an order id and turns off its
 * click throttle, chooseReason picks a reason row, and each test signs a user in before opening.
 * The tests check a cancel that succeeds and finishes with RESULT_OK, the toasts for no reason and
 * for an order that can no longer be cancelled, and a refused token that sends the user to sign in
 * and resubmits once the sign-in result comes back.
 */
package cn.com.miroro.mobile.order.cancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CancelOrderActivityTest {

	private static CancelOrderActivity open(String orderId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelOrderActivity.class).putExtra("orderId", orderId);
		CancelOrderActivity activity = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
		// Each Done below stands for a tap after the throttle's 3 s.
		activity.setClickInterval(0);
		return activity;
	}

	private static void chooseReason(CancelOrderActivity activity, int position) {
		ListView reasons = (ListView) activity.findViewById(R.id.cancelReasonListView);
		// Passes a null view with the same position and id, so only the index picks the reason.
		reasons.performItemClick(null, position, position);
	}

	@Test
	public void cancelsTheOrderWithTheChosenReason() throws Exception {
		SignIn.as("13900000003", "abc12345");
		CancelOrderActivity activity = open("2025120600101");
		assertEquals("不想买了", activity.reasonItems.get(0).getCnName());
		// Row 2 is the third reason; row 0 was checked above against the loaded reason list.
		chooseReason(activity, 2);

		activity.doneView.performClick();
		// Finishing signals that the cancel was accepted; the result code and extra are read
		// afterwards.
		Looping.until(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("cancel_success", false));
		assertEquals(activity.getString(R.string.cancel_order_successful), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void asksForAReasonAndReportsAnOrderThatCanNoLongerBeCancelled() throws Exception {
		SignIn.as("13800000001", "shop1234");
		CancelOrderActivity activity = open("2025120500002");
		activity.doneView.performClick();
		// Done with no reason chosen shows the empty-reason toast without any wait.
		assertEquals(activity.getString(R.string.cancel_reason_empty_tip), ShadowToast.getTextOfLatestToast());

		chooseReason(activity, 0);
		activity.doneView.performClick();
		Looping.until(() -> activity.getString(R.string.cancel_order_disable).equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the button is clickable again, so the user can retry.
		assertTrue(activity.doneView.isClickable());
	}

	@Test
	public void aRefusedTokenSignsInAgainAndResubmits() throws Exception {
		SignIn.withRefusedToken();
		CancelOrderActivity activity = open("2025112500005");
		chooseReason(activity, 4);
		activity.doneView.performClick();
		// Waits until the screen starts sign-in for a result; 902 is the request code the cancel
		// screen uses for it.
		ShadowActivity.IntentForResult login = SignIn.awaitSignInScreen(activity);
		assertEquals(902, login.requestCode);

		// The user is signed in before the result arrives, so the resubmission runs as that user.
		SignIn.as("13800000001", "shop1234");
		// Hands the cancel screen a successful sign-in result, after which it is expected to
		// resubmit and finish.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("isLoginSuccess", true));
		Looping.until(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
