/*
 * Tests the online order list. For a signed-in user, the first page loads 20 orders newest first,
 * and onLoadMore appends the next page after them. A second test signs in with a refused token and
 * expects the sign-in screen with request code 209 and a cleared token. It then delivers a
 * successful sign-in result and waits for orders to load.
 */
package cn.com.miroro.mobile.order.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OnlineOrdersActivityTest {

	@Test
	public void listsTheUsersOrdersNewestFirstAndLoadsTheNextPage() throws Exception {
		SignIn.as("13800000002", "shop5678");
		OnlineOrdersActivity activity = Robolectric.buildActivity(OnlineOrdersActivity.class).setup().get();
		// A full first page holds 20 orders; the wait ends only once all of them have arrived.
		Looping.until(() -> activity.orders.size() == 20);
		// The pull-to-refresh wrapper holds the real ListView, which is laid out tall enough to
		// create its rows.
		ListView list = (ListView) activity.listView.getPullableView();
		list.layout(0, 0, 360, 4000);
		View row = list.getChildAt(0);
		assertEquals("2025113000201", ((TextView) row.findViewById(R.id.online_order_num)).getText().toString());
		assertEquals("已完成", ((TextView) row.findViewById(R.id.online_order_status)).getText().toString());
		// The first order shows one product in its nested item list.
		assertEquals(1, ((RecyclerView) row.findViewById(R.id.online_order_item_list)).getAdapter().getItemCount());

		// Calls the load-more hook directly, as reaching the end of the list would. The next
		// page's first order lands at index 20.
		activity.onLoadMore(activity.listView);
		Looping.until(() -> activity.orders.size() > 20);
		assertEquals("2025111000221", activity.orders.get(20).getOrder().getOrderId());
	}

	@Test
	public void aRefusedTokenAsksToSignInAndThenLoads() throws Exception {
		SignIn.withRefusedToken();
		OnlineOrdersActivity activity = Robolectric.buildActivity(OnlineOrdersActivity.class).setup().get();
		ShadowActivity.IntentForResult login = SignIn.awaitSignInScreen(activity);
		assertEquals(209, login.requestCode);
		// The refused token has been cleared by the time the sign-in screen is started.
		assertTrue(TextUtils.isEmpty(UserInfoEntity.getInstance(activity).getToken()));

		SignIn.as("13800000001", "shop1234");
		// The result tells the list screen that sign-in succeeded; it then loads as the newly
		// signed-in user.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("isLoginSuccess", true));
		Looping.until(() -> !activity.orders.isEmpty());
	}
}
