/*
 * Robolectric test that HostChooseActivity lists the server environments and that tapping one
 * stores its name, secure server and image host, then finishes the activity.
 */
package cn.com.miroro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.account.AccountTesting;
import cn.com.miroro.mobile.common.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host list: it shows the server environments and records the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class HostChooseActivityTest {

	@Test
	public void listsTheHostsAndRecordsTheChoice() {
		HostChooseActivity activity = Robolectric.buildActivity(HostChooseActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.host_choose_list);
		// Nine environments are expected; adding or removing a host changes this count.
		assertEquals(9, list.getAdapter().getCount());
		// Reads row 2's label through the adapter, which checks the text without laying out the
		// list.
		TextView name = (TextView) list.getAdapter().getView(2, null, list).findViewById(android.R.id.text1);
		assertEquals("CDN-mango", name.getText().toString());

		// Tapping the same row must store the name checked above along with that host's two base
		// addresses.
		AccountTesting.tapRow(list, 2);
		assertEquals("CDN-mango", PreferenceUtil.getString(activity, "key_cn_com_miroro_mobile_host_name"));
		assertEquals("https://cdn.shop.example/MobileHD/", PreferenceUtil.getString(activity, "key_cn_com_miroro_mobile_host_secure_server"));
		assertEquals("https://cdn.shop.example/image/", PreferenceUtil.getString(activity, "key_cn_com_miroro_mobile_host_image"));
		assertTrue(activity.isFinishing());
	}
}
