/*
 * Receives the loaded store list for the delivery-area check screen and draws each store's area on
 * its map. The activity's storeEntities list is replaced as a whole, and each store gets a default
 * color. The built areas are kept in activity.pois for later marker lookups, then drawn using the
 * activity's storeId and searchType.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreListListener;
import cn.com.miroro.mobile.store.StoreMapUtils;

import java.util.List;

class CheckDeliveryAreaStoreCallback implements StoreListListener {
	final CheckDeliveryAreaActitity activity;
	CheckDeliveryAreaStoreCallback(CheckDeliveryAreaActitity activity) {
		this.activity = activity;
	}

	@Override
	public void onStoreListLoaded(List<StoreEntity> storeList) {
		// A null or empty list leaves the previous stores and drawn areas as they were.
		if (storeList != null && storeList.size() > 0) {
			activity.storeEntities.clear();
			activity.storeEntities.addAll(storeList);
			if (activity.storeEntities != null) {
				for (int i = 0; i < activity.storeEntities.size(); i++) {
					// Colors cycle every four stores, so the fifth store (index 4) reuses
					// colors[0]. The colors array therefore needs at least four entries.
					activity.storeEntities.get(i).setDefaultColor(
							activity.colors[i % 4]);
				}
			}
			activity.pois = StoreMapUtils.buildStoreAreas(activity.storeEntities,
					activity.cityName);
			StoreMapUtils.drawStoreAreas(activity, activity.map, activity.pois,
					activity.storeId, activity.searchType);
		}
	}

	@Override
	public void onError(ErrorType errorType) {
		CommonUtils.showShortToast(activity, "获取门店信息失败");
	}
}
