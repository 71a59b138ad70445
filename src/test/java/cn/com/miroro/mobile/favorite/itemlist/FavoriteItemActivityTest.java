/*
 * Tests the screen for one favourites list. open starts the tab, clicks the default list's row and
 * builds FavoriteItemActivity from the intent that click started, then waits until the last item
 * has a positive price from the store. check waits until a row exists before clicking its checkbox
 * area. The tests cover the stock and price shown, adding to the cart with one item out of stock,
 * moving checked items to another list, and deleting after confirmation. Each test fills the model
 * through Favorites.with before opening the screen.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.favorite.FavoriteModel;
import cn.com.miroro.mobile.favorite.Favorites;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteItemActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Opens the default list from the favourites tab and waits for its items' refresh. */
	private static FavoriteItemActivity open() throws Exception {
		Looping.backend();
		MainTabActivity tab = Favorites.tab();
		ListView groups = (ListView) tab.findViewById(R.id.favorite_groupname_list);
		// Row 0 is the default list that Favorites.with filled. The click only records a start
		// request, so the activity is built from the captured intent.
		groups.performItemClick(null, 0, 0);
		FavoriteItemActivity list = Robolectric.buildActivity(FavoriteItemActivity.class, Looping.nextStarted()).setup().get();
		// The last item of each test's list is one the store sells, at a price above 0.
		Looping.until(() -> list.favoriteGroup.items.get(list.favoriteGroup.items.size() - 1).getItemDetailEntity().getPriceWithTax().signum() > 0);
		return list;
	}

	private static void check(FavoriteItemActivity list, int row) throws Exception {
		// Rows exist only once the list view has laid them out, so the wait keeps getChildAt from
		// returning null.
		Looping.until(() -> list.listView.getChildCount() > row);
		list.listView.getChildAt(row).findViewById(R.id.favorite_checkImg_layout).performClick();
	}

	@Test
	public void openingAListShowsItsItemsAsTheStoreHasThem() throws Exception {
		Favorites.with(context, "100001", "100002");
		FavoriteItemActivity list = open();
		// 南山店 has none of 100001 left and sells 100002 at 19.80.
		assertEquals(0, list.favoriteGroup.items.get(0).getItemDetailEntity().getStockStatus());
		assertEquals(1, list.favoriteGroup.items.get(1).getItemDetailEntity().getStockStatus());
		Looping.settle(200);
		assertNotNull(Favorites.find(list, "¥19.80"));
		// Row 0 holds the sold-out item 100001, so its stock image must be visible.
		assertEquals(View.VISIBLE, list.listView.getChildAt(0).findViewById(R.id.favorite_item_stock_image).getVisibility());

		// Edit mode that ends by leaving the screen gives the rows back their item.
		list.editTextView.performClick();
		// Pausing and then resuming the activity acts as leaving and coming back. Afterwards a
		// click on row 1, item 100002, must start the item detail with that product id.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
		list.listView.performItemClick(list.listView.getChildAt(1), 1, 1);
		assertEquals("100002", Looping.nextStarted().getStringExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id"));
	}

	@Test
	public void onlyTheCheckedItemsInStockGoToTheCart() throws Exception {
		Favorites.with(context, "100001", "100002");
		FavoriteItemActivity list = open();
		check(list, 0);
		check(list, 1);
		list.addToCartButton.performClick();
		// The toast is the favorite_except_addtocart message, shown because the checked item
		// 100001 has no stock.
		assertEquals(context.getString(R.string.favorite_except_addtocart), ShadowToast.getTextOfLatestToast());
		// The whole cart is scanned: 100002 must be in it and 100001 must not.
		boolean inCart = false, soldOutInCart = false;
		for (Object item : CartManager.getInstance(context).getItems()) {
			String id = ((ItemAttributeEntity) item).getItemDetailEntity().getProductId();
			inCart |= id.equals("100002");
			soldOutInCart |= id.equals("100001");
		}
		assertTrue(inCart);
		assertFalse(soldOutInCart);
	}

	@Test
	public void checkedItemsMoveToTheListsChosen() throws Exception {
		FavoriteModel model = Favorites.with(context, "100002", "100003");
		model.addNewGroup("weekend", "周末");
		FavoriteItemActivity list = open();
		// Only row 1, item 100003, is checked, so 100002 stays in the default list.
		check(list, 1);
		list.addToListButton.performClick();
		PopupWindow popup = list.itemDetailPopup;
		ListView groups = (ListView) popup.getContentView().findViewById(R.id.item_detail_favorite_list);
		// Two lists exist, "0" and "weekend", and the popup shows one row, so the current list is
		// not offered.
		assertEquals(1, groups.getAdapter().getCount());
		groups.performItemClick(null, 0, 0);
		popup.getContentView().findViewById(R.id.item_detail_favorite_done).performClick();
		// The move completes asynchronously. The default list dropping to one item marks it as
		// done, and by then the popup must have closed.
		Looping.until(() -> model.getFavorGroup("0").items.size() == 1);
		assertFalse(popup.isShowing());
		assertEquals("100003", model.getFavorGroup("weekend").items.get(0).getItemDetailEntity().getProductId());
	}

	@Test
	public void checkedItemsAreDeletedOnceConfirmed() throws Exception {
		FavoriteModel model = Favorites.with(context, "100002");
		FavoriteItemActivity list = open();
		// Deleting needs edit mode, so edit mode is turned on before the row is checked.
		list.editTextView.performClick();
		check(list, 0);
		list.findViewById(R.id.favorite_item_del_btn).performClick();
		// The item is removed only after the dialog is confirmed, and the empty layout then shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_confirm).performClick();
		assertTrue(model.getFavorGroup("0").items.isEmpty());
		assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());
	}
}
