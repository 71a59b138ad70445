/*
 * Robolectric tests for the coupon screen. The helper saves a store with the given id in
 * StoreCache and then builds CouponActivity, whose tabs and per-tab DiscountListFragment pages
 * load from the backend. The page helper switches the pager and waits on the activity's
 * fragmentCache, keyed by the tab index as a string, until that fragment has stopped loading.
 * Store 2001 yields three tabs, with three coupons on the first page and one on the second; store
 * 9999 yields the empty state.
 */
package cn.com.miroro.mobile.coupon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.promotionItemList.PromotionItemListActivity;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.store.StoreEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

	private static CouponActivity open(int storeId) throws Exception {
		Looping.backend();
		StoreEntity store = new StoreEntity();
		store.setStoreId(storeId);
		StoreCache.saveStore(RuntimeEnvironment.getApplication(), store, 1);
		return Robolectric.buildActivity(CouponActivity.class, new Intent()).setup().get();
	}

	/**
	 * discountItems is read only once the cached fragment for the tab exists and its loading flag
	 * is false. The key is tab + "" because the cache is keyed by strings.
	 */
	private static DiscountListFragment page(CouponActivity activity, int tab) throws Exception {
		activity.viewPager.setCurrentItem(tab);
		Looping.until(() -> activity.fragmentCache.get(tab + "") != null
				&& !((DiscountListFragment) activity.fragmentCache.get(tab + "")).loading);
		return (DiscountListFragment) activity.fragmentCache.get(tab + "");
	}

	@Test
	public void eachTabListsTheCouponsRunningAtTheStoreAndOneOpensItsItems() throws Exception {
		CouponActivity activity = open(2001);
		Looping.until(() -> activity.tabInfos.size() == 3);
		assertEquals("生鲜", activity.tabInfos.get(1).getOfferCategoryName());

		DiscountListFragment all = page(activity, 0);
		assertEquals(3, all.discountItems.size());
		assertEquals("满99减20", all.discountItems.get(0).getDiscountItemTitle().title);
		assertEquals("生鲜满99减20", all.discountItems.get(0).getPromotionDescCn());
		assertEquals(1, page(activity, 1).discountItems.size());

		// Row 0 of the list is its spacer header.
		ListView list = (ListView) all.pullLayout.getPullableView();
		// Position 1 is the first coupon. The check below reads the same adapter position to get
		// the offer id that the started intent must carry.
		list.performItemClick(null, 1, 0);
		Intent items = Looping.nextStarted();
		assertEquals(PromotionItemListActivity.class.getName(), items.getComponent().getClassName());
		assertEquals(((DiscountItemInfo) list.getAdapter().getItem(1)).getGpOfferId(), items.getIntExtra("offerId", 0));
	}

	@Test
	public void aStoreWithoutCouponsShowsTheEmptyState() throws Exception {
		CouponActivity activity = open(9999);
		// The empty-state view becoming visible marks the end of loading, and at that point the
		// pager must be gone rather than showing empty pages.
		Looping.until(() -> activity.findViewById(R.id.load_nodata_lly).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.viewPager.getVisibility());
	}
}
