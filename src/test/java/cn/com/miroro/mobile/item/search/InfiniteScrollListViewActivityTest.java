/*
 * Tests the search result screen from two entry points. search types a keyword into the home tab's
 * search dialog and builds the result screen from the intent it starts, while the discount test
 * builds the screen directly from a category intent. Results load asynchronously, so each test
 * polls the adapter count or a view's visibility before it asserts. Store 1002 and tab 0 are set
 * before every test, so results and the starting tab are the same on each run.
 */
package cn.com.miroro.mobile.item.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.favorite.Favorites;
import cn.com.miroro.mobile.item.ChosenStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InfiniteScrollListViewActivityTest {

	@Before
	public void setUp() {
		Looping.backend();
		ChosenStore.futian();
		MainTabActivity.selectedTabIndex = 0;
	}

	/** Types the keyword into the home tab's search box and returns the result screen it opens. */
	private static InfiniteScrollListViewActivity search(String keyword) throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.findViewById(R.id.common_search_text_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText input = dialog.findViewById(R.id.common_search_editText);
		input.setText(keyword);
		// Fires the keyboard's search action on the field, which is what starts the result screen
		// read next.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent results = Looping.nextStarted();
		// The keyword must reach the result screen unchanged in intentKeyword.
		assertEquals(keyword, results.getStringExtra("intentKeyword"));
		return Robolectric.buildActivity(InfiniteScrollListViewActivity.class, results).setup().get();
	}

	@Test
	public void aKeywordFromTheSearchBoxListsTheItemsHoldingIt() throws Exception {
		InfiniteScrollListViewActivity activity = search("橙汁");
		ListView list = activity.findViewById(R.id.infinite_listview_infinitescrolllistview);
		// Waits for the first results before layout, since rows can only be created once the
		// adapter has data.
		Looping.until(() -> list.getAdapter().getCount() > 0);
		list.layout(0, 0, 360, 2000);
		// Exactly one item holds the keyword, and while there are results the empty view stays
		// hidden.
		assertEquals(1, activity.adapter.getCount());
		assertEquals("NFC 橙汁 1L", ((TextView) list.getChildAt(0).findViewById(R.id.item_category_item_name)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.searchResultNoResultLinearLayout).getVisibility());
	}

	@Test
	public void aKeywordNothingHoldsShowsTheEmptyResult() throws Exception {
		InfiniteScrollListViewActivity activity = search("榴莲");
		View empty = activity.findViewById(R.id.searchResultNoResultLinearLayout);
		Looping.until(() -> empty.getVisibility() == View.VISIBLE);
		// With no results, the list is hidden and the filter button is disabled.
		assertEquals(View.GONE, activity.listView.getVisibility());
		assertTrue(!activity.filterButton.isEnabled());
	}

	@Test
	public void theDiscountFilterKeepsTheItemsSoldAtEightyPercentOrLess() throws Exception {
		// As a category of the tree opens its items: fresh produce, with 20%, 23% and 18% off.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfiniteScrollListViewActivity.class);
		// Category 11 with an empty keyword should list the three fresh items that the wait below
		// expects.
		intent.putExtra("intentCategoryId", "11");
		intent.putExtra("intentKeyword", "");
		intent.putExtra("intentTitle", "生鲜果蔬");
		intent.putExtra("intentSearchType", "1");
		intent.putExtra("intentFrom", "category");
		InfiniteScrollListViewActivity activity = Robolectric.buildActivity(InfiniteScrollListViewActivity.class, intent).setup().get();
		Looping.until(() -> activity.adapter.getCount() == 3);
		activity.findViewById(R.id.search_result_filter).performClick();
		ExpandableListView filters = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_filter_listView);
		// The discount choices sit in group 2, which is expanded before layout so that its rows
		// exist as views to find.
		filters.expandGroup(2);
		filters.layout(0, 0, 300, 2000);
		View upTo80 = Favorites.find(filters, "8折以下");
		// The position passed is the index of the row's parent among the list's children.
		filters.performItemClick(upTo80, filters.indexOfChild((View) upTo80.getParent()), 0);
		// Of 20%, 23% and 18% off, only the first two are at least 20% off, that is sold at 80% or
		// less, so 3 items become 2.
		Looping.until(() -> activity.adapter.getCount() == 2);
		// The two ids may come in either order; each is only checked to be one of the two.
		for (int i = 0; i < 2; i++) {
			String productId = ((ItemAttributeEntity) activity.adapter.getItem(i)).getItemDetailEntity().getProductId();
			assertTrue(productId, productId.equals("100001") || productId.equals("100002"));
		}
	}
}
