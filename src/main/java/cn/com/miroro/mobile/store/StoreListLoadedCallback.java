/*
 * On a loaded store list, replaces SetDefaultStoreActivity's stores and storeMarkers in place,
 * wrapping each store in a bare StoreItem. It then draws the store areas using the current default
 * store id and search mode. When the screen came from city selection, it passes the markers with
 * the chosen province and city to showSearchResults. A failed load shows a toast.
 */
package cn.com.miroro.mobile.store;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import java.util.List;

/** 把门店位置信息标识在地图上 */
class StoreListLoadedCallback implements StoreListListener {
	final SetDefaultStoreActivity activity;

	StoreListLoadedCallback(SetDefaultStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStoreListLoaded(List<StoreEntity> stores) {
		// A null or empty list leaves the current stores and markers untouched.
		if (stores != null && stores.size() > 0) {
			activity.storeMarkers.clear();
			activity.stores.clear();
			activity.stores.addAll(stores);

			for (StoreEntity store : activity.stores) {
				StoreItem storeItem = new StoreItem(store);
				activity.storeMarkers.add(storeItem);
			}
			// 标识商圈。
			StoreMapUtils.drawStoreAreas(activity, activity.map, activity.storeMarkers,
					activity.defaultStoreId, activity.searchMode);

			if (activity.fromCitySelect) {
				activity.showSearchResults(activity.storeMarkers, activity.provinceName,
						activity.cityName);
			}
		}
	}

	@Override
	public void onError(BusinessCallback.ErrorType errorType) {
		CommonUtils.showShortToast(activity, "获取门店信息失败");
	}
}
