/*
 * Robolectric tests for ReturnHistoryActivity, which open is given an orderId and an orderType of
 * 1. For an order without returns, emptyView must end up visible while recordList and storeLayout
 * stay GONE. A refused token must instead lead to the sign-in screen, started with request code
 * 905.
 */
package cn.com.miroro.mobile.order.returnhistory;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReturnHistoryActivityTest {

	private static ReturnHistoryActivity open(String orderId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnHistoryActivity.class)
				.putExtra("orderId", orderId).putExtra("orderType", 1);
		return Robolectric.buildActivity(ReturnHistoryActivity.class, intent).setup().get();
	}

	@Test
	public void anOrderWithoutReturnsShowsTheEmptyView() throws Exception {
		SignIn.as("13800000001", "shop1234");
		ReturnHistoryActivity activity = open("2025120800001");
		// The empty view only turns visible once loading ends, so the GONE checks below mean
		// something only after this wait.
		Looping.until(() -> activity.emptyView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.recordList.getVisibility());
		assertEquals(View.GONE, activity.storeLayout.getVisibility());
	}

	@Test
	public void aRefusedTokenOpensTheSignInScreen() throws Exception {
		SignIn.withRefusedToken();
		assertEquals(905, SignIn.awaitSignInScreen(open("2025120500002")).requestCode);
	}
}
