/*
 * Turns a tap on a home-page entry into an Intent. The target screen is chosen by the entry's
 * pageType, and the Intent carries the target URL, title or menu data that screen needs. The title
 * comes from the section, or from the current city name when the section has none. Every start
 * goes through the adapter's context.
 */
package cn.com.miroro.mobile.homePage;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.coupon.CouponActivity;
import cn.com.miroro.mobile.giftcard.GiftCardShoppingMallActivity;
import cn.com.miroro.mobile.homePage.items.HomePageItemClickListener;
import cn.com.miroro.mobile.homePage.jdeshop.JDEShopActivity;
import cn.com.miroro.mobile.homePage.landingPage.ItemSolutionActivity;
import cn.com.miroro.mobile.homePage.licence.LicenceActivity;
import cn.com.miroro.mobile.item.category.menu.CategoryMenuActivity;
import cn.com.miroro.mobile.item.category.menu.MenuEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;
import cn.com.miroro.mobile.item.search.InfiniteScrollListViewActivity;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

class HomePageItemClickHandler implements HomePageItemClickListener {
	final HomePageAdapter adapter;

	HomePageItemClickHandler(HomePageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClicked(HomePageEntry entry, HomePageSection section) {

		// A null entry is ignored; a null section only loses its title.
		if (entry == null) {
			return;
		}

		int targetPageType = entry.getPageType();
		String title = "";
		if (section != null && !TextUtils.isEmpty(section.getTitle())) {
			title = section.getTitle();
		}
		// A title made only of spaces also falls back to the city name.
		if (title == null || TextUtils.isEmpty(title.trim())) {
			title = StoreCache.getCurrentCityName(adapter.context);
		}

		Logger.printWarning(adapter.tag, "OnItemClicked targetPageType() is " + entry.getPageType() + " , uiType() is "
				+ (section == null ? "null" : "" + section.getUiType()) + ", title is " + adapter.context);

		if (entry == null) {
			return;
		}

		Intent intent = new Intent();
		switch (targetPageType) {
		// pageType 1 and 4 both open LicenceActivity with typeKey set to the case number. Type 1
		// resolves the target through mobileResourceUrl, and type 4 through imageUrl.
		case 1:
			intent.setClass(adapter.context, LicenceActivity.class);
			intent.putExtra("intentTitle", title);
			intent.putExtra("targetUrl", ApiEndpoints.mobileResourceUrl(entry.getTargetUrl()));
			intent.putExtra("typeKey", 1);
			adapter.context.startActivity(intent);
			break;
		case 2:
			// pageType 2 opens ItemSolutionActivity with the resolved resource URL and the title.
			intent.setClass(adapter.context, ItemSolutionActivity.class);
			intent.putExtra("targetUrl", ApiEndpoints.mobileResourceUrl(entry.getTargetUrl()));
			intent.putExtra("intentTitle", title);
			adapter.context.startActivity(intent);
			break;
		case 3:
			intent.setClass(adapter.context, ItemDetailActivity.class);
			// In debug mode the detail screen also receives the store id from
			// StoreCache.getFtzStore.
			if(MainTabActivity.isDebugMode()){
				intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", StoreCache.getFtzStore(adapter.context).getStoreId());
			}
			intent.putExtra("itemURL", ApiEndpoints.mobileResourceUrl(entry.getTargetUrl()));
			adapter.context.startActivity(intent);
			break;
		case 4:
			intent.setClass(adapter.context, LicenceActivity.class);
			intent.putExtra("intentTitle", title);
			intent.putExtra("targetUrl", ApiEndpoints.imageUrl(entry.getTargetUrl()));
			intent.putExtra("typeKey", 4);
			adapter.context.startActivity(intent);
			break;
		case 5:
			// pageType 5 entries must carry a MenuEntity, as the MenuEntity constructor of
			// HomePageEntry provides, because entity is used without a null check.
			MenuEntity entity = entry.getMenuEntity();
			// A menu with a child list opens the category menu with the whole entity. A menu
			// without one opens the product list searched by its category id, with search type "1"
			// and an empty keyword.
			if (entity.getList() != null) {
				intent.setClass(adapter.context, CategoryMenuActivity.class);
				intent.putExtra("menuData", entity);
				adapter.context.startActivity(intent);
			} else {
				intent.setClass(adapter.context, InfiniteScrollListViewActivity.class);
				intent.putExtra("intentCategoryId", entity.getCategoryId());
				intent.putExtra("intentKeyword", "");
				intent.putExtra("intentTitle", entity.getName());
				intent.putExtra("intentSearchType", "1");
				intent.putExtra("intentFrom", "category");
				adapter.context.startActivity(intent);
			}
			break;
		case 6:
			// pageType 6 and 9 pass the raw target URL on without resolving it.
			intent.setClass(adapter.context, GiftCardShoppingMallActivity.class);
			intent.putExtra("urlString", entry.getTargetUrl());
			adapter.context.startActivity(intent);
			break;
		case 8: {// 领取优惠券。
			adapter.context.startActivity(new Intent(adapter.context, CouponActivity.class));
			break;
		}
		case 9: {// 京东直供
			intent.setClass(adapter.context, JDEShopActivity.class);
			intent.putExtra("jdUrl", entry.getTargetUrl());
			Logger.printError("HB", "jdUrl="+ entry.getTargetUrl());
			adapter.context.startActivity(intent);
			break;
		}
		// Any pageType not listed, such as 7, does nothing.
		default:
			break;
		}
	}
}
