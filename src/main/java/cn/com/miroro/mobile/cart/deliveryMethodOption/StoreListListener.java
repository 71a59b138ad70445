/*
 * Receives the loaded store list for CheckDeliveryAreaActitity and writes it straight into that
 * activity's fields. It replaces the store entities and map items, then redraws the store areas on
 * the map with the activity's store id and search type. A load error only shows a toast.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreItem;
import cn.com.miroro.mobile.store.StoreMapUtils;

import java.util.List;

class StoreListListener implements cn.com.miroro.mobile.store.StoreListListener {
	
	final CheckDeliveryAreaActitity activity;
	
	StoreListListener(CheckDeliveryAreaActitity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStoreListLoaded(List<StoreEntity> storeEntities) {
		// Null or empty results return early, so the previous stores and drawn areas stay as they
		// were.
		if(storeEntities == null || storeEntities.size() <= 0) return;
		activity.pois.clear();
		activity.storeEntities.clear();
		activity.storeEntities.addAll(storeEntities);
		for (StoreEntity storeEntity : activity.storeEntities) {
			StoreItem item = new StoreItem(storeEntity);
			activity.pois.add(item);
		}
		StoreMapUtils.drawStoreAreas(activity, activity.map, activity.pois, activity.storeId, activity.searchType);
		// The stores of the current province and city are listed only after the activity is
		// initialized.
		if(activity.initialized) {
			activity.showStoreList(activity.pois, activity.provinceName, activity.cityName);
		}
	}

	@Override
	public void onError(ErrorType errorType) {
		CommonUtils.showShortToast(activity, "获取门店信息失败");
	}
}
