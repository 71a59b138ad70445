/*
 * Checks how MyEvoucherActivity splits one user's e-vouchers between its unused, expired and used
 * tabs, and that a signed-out user is sent to LoginActivity. Each tab's content is read by
 * rendering the list's adapter rows. Tabs are switched by tapping their headers, and the list is
 * read again with no wait, so the switch must take effect within the click.
 */
package cn.com.miroro.mobile.account.myEvoucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.SignIn;
import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.AccountTesting;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My e-vouchers, in their unused, used and expired tabs. */
@RunWith(RobolectricTestRunner.class)
public class MyEvoucherActivityTest {

	/**
	 * An activity used only as a context for clearing user data.
	 */
	private Activity host;

	@Before
	public void setUp() {
		Looping.backend();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Each voucher the tab shows as "discount description". */
	private static List<String> shown(MyEvoucherActivity activity) {
		// With header or footer views the adapter counts them too, so only the positions between
		// them are read. Each row becomes its discount and its description joined by one space.
		ListView list = (ListView) activity.findViewById(R.id.evoucher_lv);
		List<String> shown = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			shown.add(((TextView) row.findViewById(R.id.tv_discount_item_my_evoucher)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_description_item_my_evoucher)).getText());
		}
		return shown;
	}

	@Test
	public void vouchersAreSortedIntoTheirTabs() throws Exception {
		SignIn.as("13800000001", "shop1234");
		MyEvoucherActivity activity = Robolectric.buildActivity(MyEvoucherActivity.class).setup().get();
		// A non-null evoucherList marks the load as done. The unused tab is the one shown first.
		Looping.until(() -> activity.evoucherList != null);
		assertEquals(Arrays.asList("10 满50元减10元", "20 满150元减20元", "5 无门槛5元券"), shown(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_use_single_head_my_evoucher).getVisibility());

		activity.findViewById(R.id.ll_voided_head_my_evoucher).performClick();
		assertEquals(Arrays.asList("30 满200元减30元"), shown(activity));
		activity.findViewById(R.id.ll_used_head_my_evoucher).performClick();
		assertTrue(shown(activity).isEmpty());
		// An empty tab shows the empty layout with the no_used_evoucher notice instead of rows.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_evoucher_lly).getVisibility());
		assertEquals(activity.getString(R.string.no_used_evoucher),
				((TextView) activity.findViewById(R.id.empty_notice_tv)).getText().toString());
	}

	@Test
	public void signedOutUserIsSentToSignIn() throws Exception {
		UserInfoEntity.cleanUserData(host);
		// Only setup is run. The redirect to sign-in is read from the started intents.
		Robolectric.buildActivity(MyEvoucherActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), Looping.nextStarted().getComponent().getClassName());
	}
}
