/*
 * Robolectric tests for LogisticsViewerActivity, opened by open from an intent that carries only
 * an orderId. The route test signs in first, then waits until route_lay has children, because the
 * route is filled in after setup returns. It then checks the carrier, the mail number, the status
 * string and the text of row 0. The second test arranges a refused token and expects the screen to
 * start the sign-in screen with request code 901.
 */
package cn.com.miroro.mobile.order.logistics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogisticsViewerActivityTest {

	private static LogisticsViewerActivity open(String orderId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsViewerActivity.class).putExtra("orderId", orderId);
		// setup() drives create, start and resume, so the activity's own loading has begun when
		// this returns, though its results may not yet be on screen.
		return Robolectric.buildActivity(LogisticsViewerActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheParcelsRouteNewestFirst() throws Exception {
		SignIn.as("13800000001", "shop1234");
		LogisticsViewerActivity activity = open("2025120300003");
		LinearLayout route = (LinearLayout) activity.findViewById(R.id.route_lay);
		Looping.until(() -> route.getChildCount() > 0);
		assertEquals("顺丰速运", ((TextView) activity.findViewById(R.id.id_logistics_carrier)).getText().toString());
		assertEquals("SF1234567890", ((TextView) activity.findViewById(R.id.id_mailid)).getText().toString());
		assertEquals(activity.getString(R.string.mail_status_doing), ((TextView) activity.findViewById(R.id.id_logistics_status)).getText().toString());
		// Three route rows are expected for this order; row 0 is the first child of route_lay,
		// whose text is checked next.
		assertEquals(3, route.getChildCount());
		assertEquals("【深圳南山】派送中，快递员 13500000000", ((TextView) route.getChildAt(0).findViewById(R.id.rount_info)).getText().toString());
	}

	@Test
	public void aRefusedTokenOpensTheSignInScreen() throws Exception {
		SignIn.withRefusedToken();
		assertEquals(901, SignIn.awaitSignInScreen(open("2025120300003")).requestCode);
	}
}
