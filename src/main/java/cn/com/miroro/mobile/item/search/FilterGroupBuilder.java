/*
 * When search results arrive, stores them in the shared ItemDetailCache and checks each item
 * against the cache to decide which filter groups apply. It then adds those groups to the
 * activity's filter dialog and refreshes the dialog. The private-brand, import-brand and e-shop
 * groups only mark that some item matched, because their item lists are emptied first. The
 * hot-brand group holds one entry per distinct brand name. The e-shop group goes to the head of
 * the dialog's list, and the others are appended after any groups already there.
 */
package cn.com.miroro.mobile.item.search;

import android.text.TextUtils;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterGroupEntity;
import cn.com.miroro.mobile.appsetting.AppSettingModel.FilterItemEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

import java.util.ArrayList;
import java.util.List;

class FilterGroupBuilder implements SearchResultListener {

	final InfiniteScrollListViewActivity	activity;

	FilterGroupBuilder(InfiniteScrollListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultsReady(List<ItemDetailEntity> result) {
		ItemDetailCache cache = ItemDetailCache.getInstance();
		// The cache is filled first, and every check in the loop below queries this same instance.
		cache.setItems(result);

		List<FilterItemEntity> privateBrands = new ArrayList<FilterItemEntity>();
		List<FilterItemEntity> importBrands = new ArrayList<FilterItemEntity>();
		List<FilterItemEntity> hotBrands = new ArrayList<FilterItemEntity>();
		List<FilterItemEntity> eshops = new ArrayList<FilterItemEntity>();
		List<String> hotBrandNames = new ArrayList<String>();

		for (ItemDetailEntity item : result) {
			if (cache.hasFlagOne(item.getProductId())) {
				privateBrands.add(new FilterItemEntity(item.getProductId(),
						false));
			}

			if (cache.hasFlagZero(item.getProductId())) {
				importBrands.add(new FilterItemEntity(item.getProductId(),
						false));
			}

			if (cache.isHotBrand(item) && ! TextUtils .isEmpty(item.getBrandName()) ) {
				// The contains check keeps only the first occurrence of each brand, so hot brands
				// follow their order of first appearance; items with an empty brand name are
				// skipped.
				if ( ! hotBrandNames.contains(item.getBrandName()))
					hotBrandNames.add(item.getBrandName());
			}

			if (cache.isEshop(item)) {
				eshops.add(new FilterItemEntity(item.getProductId(), false));
			}
		}

		if (privateBrands.size() > 0) {
			// Cleared before use, so the group is added with an empty list. Only whether any
			// result matched decides if it appears; the same holds for the import group below.
			privateBrands.clear();
			activity.filterDialog.getFilterGroups().add(
					new FilterGroupEntity(activity
							.getString(R.string.privatebrand),
							"PrivateBrand",
							"privatebrand",
							privateBrands));
		}

		if (importBrands.size() > 0) {
			importBrands.clear();
			activity.filterDialog.getFilterGroups().add(
					new FilterGroupEntity(activity
							.getString(R.string.importbrand),
							"ImportBrand",
							"importbrand",
							importBrands));
		}

		// In debug mode the e-shop group is left out even when items matched.
		if (eshops.size() > 0 && !MainTabActivity.isDebugMode()) {
			eshops.clear();
			activity.filterDialog
					.getFilterGroups()
					.add(0,
							new FilterGroupEntity(
									activity.getString(R.string.eshopbrand),
									"EShopBrand",
									"eshopbrand",
									eshops));
		}

		if (hotBrandNames.size() > 0) {

			for (String name : hotBrandNames) {
				hotBrands.add(new FilterItemEntity(name, false));
			}

			activity.filterDialog.getFilterGroups().add(
					new FilterGroupEntity(activity.getString(R.string.hotbrand),
							"HotBrand",
							"hotbrand",
							hotBrands));
		}

		// Runs even when no group was added.
		activity.filterDialog.refreshFilterGroups();
	}
}
