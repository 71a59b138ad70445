/*
 * Fills the delivery-area screen's store list from a loaded result and draws each store's area on
 * the map. The drawing uses the current store id from StoreCache and the activity's storeListType.
 * The built areas are kept in activity.storeItems.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreListListener;
import cn.com.miroro.mobile.store.StoreMapUtils;

import java.util.List;

class DeliveryAreaStoreCallback implements StoreListListener {
	final DeliveryAreaActivity activity;
	DeliveryAreaStoreCallback(DeliveryAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStoreListLoaded(List<StoreEntity> storeList) {
		// A null or empty result keeps the stores and areas already shown.
		if (storeList != null && storeList.size() > 0) {
			activity.stores.clear();
			activity.stores.addAll(storeList);
			if (activity.stores != null) {
				// areaColors needs at least four entries. Store i takes areaColors[i % 4].
				for (int i = 0; i < activity.stores.size(); i++) {
					activity.stores.get(i)
							.setDefaultColor(activity.areaColors[i % 4]);
				}
			}
			activity.storeItems = StoreMapUtils.buildStoreAreas(
					activity.stores, activity.cityName);
			// getCurrentStore is dereferenced directly, so a current store must already be cached
			// when this callback runs.
			StoreMapUtils.drawStoreAreas(activity, activity.map,
					activity.storeItems, StoreCache.getCurrentStore(activity).getStoreId(), activity.storeListType);
		}
	}

	@Override
	public void onError(ErrorType errorType) {
		// Failures only show a short toast and leave the existing list and map as they were.
		CommonUtils.showShortToast(activity, "获取门店信息失败");
	}
}
