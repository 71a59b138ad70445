/*
 * Checks AppSettingLoader against the settings file shipped with the app: loadItems returns one
 * group's items in file order, and findItemById looks up a single item of a group by its id.
 */
package cn.com.miroro.mobile.appsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingLoaderTest {

	@Test
	public void eachGroupReadsOnlyItsOwnItemsFromTheShippedFile() {
		Context context = RuntimeEnvironment.getApplication();
		List<SettingItem> cancelReasons = AppSettingLoader.loadItems(context, 2);
		List<SettingItem> returnReasons = AppSettingLoader.loadItems(context, 3);
		assertEquals(5, cancelReasons.size());
		assertEquals("不想买了", cancelReasons.get(0).getCnName());
		assertEquals("商品质量问题", returnReasons.get(0).getCnName());

		// Group 6, id 1 gives a single item whose actions and color are read as raw strings.
		SettingItem unpaid = AppSettingLoader.findItemById(context, 6, 1);
		assertEquals("12", unpaid.getActions());
		assertEquals("16737792", unpaid.getColor());
		// "1" does not match "10", and an unknown status gives a blank item.
		assertEquals("待发货", AppSettingLoader.findItemById(context, 6, 10).getCnName());
		// An id that the group lacks still returns an item whose fields are null, so callers get a
		// null name rather than a NullPointerException.
		assertNull(AppSettingLoader.findItemById(context, 6, 7).getCnName());
	}
}
