package cn.com.miroro.mobile.order.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.order.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineOrdersActivityTest {

	@Test
	public void listsTheUsersOrdersAndLoadsTheNextPage() throws Exception {
		SignIn.as("13800000002", "shop5678");
		OnlineOrdersActivity activity = Robolectric.buildActivity(OnlineOrdersActivity.class).setup().get();
		Looping.until(() -> activity.orders.size() == 20);
		ListView list = (ListView) activity.listView.getPullableView();
		list.layout(0, 0, 360, 4000);
		View row = list.getChildAt(0);
		assertEquals("2025113000201", ((TextView) row.findViewById(R.id.online_order_num)).getText().toString());
		assertEquals("已完成", ((TextView) row.findViewById(R.id.online_order_status)).getText().toString());
		activity.onLoadMore(activity.listView);
		Looping.until(() -> activity.orders.size() > 20);
	}
}
