package cn.com.miroro.mobile.order.returnhistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.order.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
		Looping.until(() -> activity.emptyView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.recordList.getVisibility());
		assertEquals(View.GONE, activity.storeLayout.getVisibility());
	}

	@Test
	public void aRefusedTokenOpensTheSignInScreen() throws Exception {
		Looping.backend();
		Context app = RuntimeEnvironment.getApplication();
		UserInfoEntity.cleanUserData(app);
		UserInfoEntity.saveToken(app, "expired");
		ShadowActivity shadow = shadowOf(open("2025120500002"));
		Looping.until(() -> shadow.peekNextStartedActivityForResult() != null);
		assertEquals(905, shadow.getNextStartedActivityForResult().requestCode);
	}
}
