/*
 * Tests the home tab. setUp runs the backend and selects tab 0 before each test. home builds
 * MainTabActivity, waits until the store list has rows and lays the list out. tap finds a cell by
 * its text, clicks the nearest ancestor that has a click listener and returns the intent that was
 * started. Each test picks the store through ChosenStore first: 福田店 gets the full page, and an
 * unknown store gets the network toast.
 */
package cn.com.miroro.mobile.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.favorite.Favorites;
import cn.com.miroro.mobile.homePage.jdeshop.JDEShopActivity;
import cn.com.miroro.mobile.homePage.landingPage.ItemSolutionActivity;
import cn.com.miroro.mobile.homePage.licence.LicenceActivity;
import cn.com.miroro.mobile.item.ChosenStore;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

	@Before
	public void setUp() {
		Looping.backend();
		// The tab index is static, so it is reset here; the favourites helper leaves it at 2.
		MainTabActivity.selectedTabIndex = 0;
	}

	/** The home tab of the main screen once the store's page has come, laid out in full. */
	private static MainTabActivity home() throws Exception {
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.store_list);
		Looping.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Laying the list out at 360 by 4000 pixels measures and attaches rows far down, so text
		// searches and view heights can see them.
		list.layout(0, 0, 360, 4000);
		return activity;
	}

	/** Taps the cell showing text and returns the activity the app starts. */
	private static Intent tap(MainTabActivity activity, String text) throws Exception {
		View cell = Favorites.find(activity.findViewById(R.id.store_list), text);
		assertNotNull(text, cell);
		// The text view is not always the clickable part, so the walk climbs to the first ancestor
		// that has a click listener.
		while (!cell.hasOnClickListeners()) {
			cell = (View) cell.getParent();
		}
		cell.performClick();
		// The returned intent is the one the click started, and tests build the target activity
		// from it.
		return Looping.nextStarted();
	}

	@Test
	public void showsTheStoresPageAndOpensAnItem() throws Exception {
		ChosenStore.futian();
		MainTabActivity activity = home();
		assertNotNull(Favorites.find(activity.findViewById(R.id.store_list), "今日特价"));
		// The store has two banners, so their page dots show under them.
		assertTrue(activity.findViewById(R.id.viewflowindic).getHeight() > 0);
		Intent item = tap(activity, "烟台红富士苹果 1.5kg");
		assertEquals(ItemDetailActivity.class.getName(), item.getComponent().getClassName());
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, item).setup().get();
		android.widget.TextView price = detail.findViewById(R.id.item_detail_goods_price);
		// The detail screen loads its price itself, so the wait ends when the label reads ¥19.80.
		Looping.until(() -> price.getText().toString().equals("¥19.80"));
	}

	@Test
	public void aLandingPageListsItsGroupsAndAddsToTheCart() throws Exception {
		ChosenStore.futian();
		Intent landing = tap(home(), "健康早餐");
		ItemSolutionActivity page = Robolectric.buildActivity(ItemSolutionActivity.class, landing).setup().get();
		ListView list = page.findViewById(R.id.solution_listview);
		Looping.until(() -> list.getAdapter().getCount() > 1);
		// The solution list is laid out as well, so rows further down can be found by their text.
		list.layout(0, 0, 360, 4000);
		assertNotNull(Favorites.find(list, "果汁与茶饮"));
		// The store sells the kiwis and apples of the fruit group, not the imported cherries.
		assertNotNull(Favorites.find(list, "烟台红富士苹果 1.5kg"));
		assertEquals(null, Favorites.find(list, "智利进口车厘子 1kg"));
		// Three parents up from the name text is the row that holds the add-to-cart button.
		View row = (View) Favorites.find(list, "NFC 橙汁 1L").getParent().getParent().getParent();
		row.findViewById(R.id.solution_item_add_to_cart).performClick();
		boolean inCart = false;
		for (ItemAttributeEntity item : CartManager.getInstance(page).getItems()) {
			inCart |= item.getItemDetailEntity().getProductId().equals("100008");
		}
		assertTrue(inCart);
	}

	@Test
	public void theLicenceIsDownloadedAndShown() throws Exception {
		ChosenStore.futian();
		LicenceActivity licence = Robolectric.buildActivity(LicenceActivity.class, tap(home(), "营业执照")).setup().get();
		WebView web = licence.findViewById(R.id.policies_webview);
		Looping.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		String page = new String(Files.readAllBytes(new File(shadowOf(web).getLastLoadedUrl().substring(7)).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(page, page.contains("食品经营许可证"));
	}

	@Test
	public void theEShopPageOpensInTheBrowserView() throws Exception {
		ChosenStore.futian();
		JDEShopActivity shop = Robolectric.buildActivity(JDEShopActivity.class, tap(home(), "跨境电商")).setup().get();
		// The URL is compared right after setup without waiting, so it must be loaded while the
		// activity is being created.
		assertEquals("http://mobile.shop.example/eshop/index.html", shadowOf((WebView) shop.findViewById(R.id.jd_webView)).getLastLoadedUrl());
	}

	@Test
	public void aStoreTheShopDoesNotKnowGetsTheNetworkNotice() throws Exception {
		ChosenStore.unknown();
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The test waits for any toast and then checks that it is the network exception message.
		Looping.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.home_page_network_exception), ShadowToast.getTextOfLatestToast());
	}
}
