/*
 * Refreshes the stores on the map after a new list arrives. It replaces the activity's stores,
 * colours them by cycling through the first four colours, rebuilds storeMarkers with
 * StoreMapUtils.buildStoreAreas for the current city and redraws them. A null or empty list
 * changes nothing, and an error shows a toast.
 */
package cn.com.miroro.mobile.store;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import java.util.List;

/** 刷新地图上的门店显示 */
class StoreListRefreshCallback implements StoreListListener {
	final SetDefaultStoreActivity activity;

	StoreListRefreshCallback(SetDefaultStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStoreListLoaded(List<StoreEntity> stores) {
		if (stores != null && stores.size() > 0) {
			activity.stores.clear();
			activity.stores.addAll(stores);
			if (activity.stores != null) {
				for (int i = 0; i < activity.stores.size(); i++) {
					// Store i gets colors[i % 4]: stores 0 to 3 take the four colours and store 4
					// starts over at colors[0], so colors needs at least four entries.
					activity.stores.get(i).setDefaultColor(
							activity.colors[i % 4]);
				}
			}
			// Unlike the load callback, storeMarkers is swapped for a newly built list rather than
			// cleared and refilled.
			activity.storeMarkers = StoreMapUtils.buildStoreAreas(activity.stores,
					activity.cityName);
			StoreMapUtils.drawStoreAreas(activity, activity.map, activity.storeMarkers,
					activity.defaultStoreId, activity.searchMode);
		}
	}

	@Override
	public void onError(BusinessCallback.ErrorType errorType) {
		CommonUtils.showShortToast(activity, "获取门店信息失败");
	}
}
