/*
 * Walks the category path through the app with store 1002 chosen. The test opens the main screen's
 * category tab, taps the fresh produce tile, then the first subcategory, and checks the item list
 * that opens. It then sorts that list by price through the filter dialog and adds the top item to
 * the cart. Each screen is built by hand from the intent the previous one started, because
 * Robolectric only records started activities.
 */
package cn.com.miroro.mobile.item.category.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.favorite.Favorites;
import cn.com.miroro.mobile.item.ChosenStore;
import cn.com.miroro.mobile.item.category.menu.CategoryMenuActivity;
import cn.com.miroro.mobile.item.search.InfiniteScrollListViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryMainFragmentTest {

	@Before
	public void setUp() {
		Looping.backend();
		// Resets the static tab index, so a value left by an earlier test does not choose the
		// starting tab.
		MainTabActivity.selectedTabIndex = 0;
	}

	/**
	 * Reads the item name shown in a list row. The list must have been laid out first, or
	 * getChildAt returns null for rows not yet created.
	 */
	private static String name(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.item_category_item_name)).getText().toString();
	}

	@Test
	public void aCategoryOfTheTreeListsItsItemsSortedAndAddsOneToTheCart() throws Exception {
		ChosenStore.futian();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.tab_category_linearlayout).performClick();
		Looping.until(() -> main.findViewById(R.id.category_main_gridView) != null
				&& ((GridView) main.findViewById(R.id.category_main_gridView)).getAdapter() != null);
		GridView grid = main.findViewById(R.id.category_main_gridView);
		// Views get no size under Robolectric, so the grid is laid out by hand to create the child
		// views that are searched next.
		grid.layout(0, 0, 360, 2000);
		View fresh = Favorites.find(grid, "生鲜果蔬");
		// The click position is the index of the found view's parent among the grid's children,
		// because find returns a view inside the tile.
		grid.performItemClick(fresh, grid.indexOfChild((View) fresh.getParent()), 0);
		Intent menu = Looping.nextStarted();
		assertEquals(CategoryMenuActivity.class.getName(), menu.getComponent().getClassName());

		CategoryMenuActivity subMenu = Robolectric.buildActivity(CategoryMenuActivity.class, menu).setup().get();
		ListView subList = subMenu.findViewById(R.id.category_menu_category_list);
		subList.layout(0, 0, 360, 2000);
		assertNotNull(Favorites.find(subList, "时令蔬菜"));
		// Clicking row 0 must start the item list for category 1101, which the next lines check.
		subList.performItemClick(subList.getChildAt(0), 0, 0);
		Intent items = Looping.nextStarted();
		assertEquals("1101", items.getStringExtra("intentCategoryId"));

		InfiniteScrollListViewActivity result = Robolectric.buildActivity(InfiniteScrollListViewActivity.class, items).setup().get();
		ListView list = result.findViewById(R.id.infinite_listview_infinitescrolllistview);
		// Waits for the two items of the subcategory to arrive before layout, since rows exist
		// only once the adapter has data.
		Looping.until(() -> list.getAdapter().getCount() == 2);
		list.layout(0, 0, 360, 2000);
		assertEquals("佳沛新西兰阳光金奇异果 6 个装", name(list, 0));

		result.findViewById(R.id.search_result_filter).performClick();
		ExpandableListView filters = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_filter_listView);
		filters.layout(0, 0, 300, 2000);
		// The sort group opens first; its second choice sorts by price, lowest first.
		View cheapestFirst = Favorites.find(filters, "价格从低到高");
		filters.performItemClick(cheapestFirst, filters.indexOfChild((View) cheapestFirst.getParent()), 0);
		// The list is laid out again on every poll, because the sorted data arrives later and only
		// a new layout rebuilds the rows that name reads.
		Looping.until(() -> {
			list.layout(0, 0, 360, 2000);
			return list.getChildCount() > 0 && name(list, 0).equals("烟台红富士苹果 1.5kg");
		});

		// The first row after sorting is the cheapest item, so its add button should put product
		// 100002 in the cart.
		list.getChildAt(0).findViewById(R.id.item_category_item_add_to_cart).performClick();
		boolean inCart = false;
		// Any cart line with product 100002 counts, so the check does not depend on where the line
		// sits in the cart.
		for (ItemAttributeEntity item : CartManager.getInstance(result).getItems()) {
			inCart |= item.getItemDetailEntity().getProductId().equals("100002");
		}
		assertTrue(inCart);
	}
}
