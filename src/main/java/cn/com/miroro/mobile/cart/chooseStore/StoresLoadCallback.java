/*
 * Receives the city's store list outside mode '2' and keeps only stores whose type is not 3. It
 * then lets the activity render that list, and an error simply closes the screen.
 */
package cn.com.miroro.mobile.cart.chooseStore;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreListListener;

import java.util.ArrayList;
import java.util.List;

class StoresLoadCallback implements StoreListListener {

	final ChooseStoreActivity activity;

	StoresLoadCallback(ChooseStoreActivity activity) {
		this.activity = activity;
	}

	// 过滤掉 storeType 为 3 的门店
	@Override
	public void onStoreListLoaded(List<StoreEntity> stores) {

		// A new list is built, so the activity holds only the filtered copy and the loader's list
		// is not changed.
		activity.stores = new ArrayList<StoreEntity>();
		for (StoreEntity store : stores) {
			if (store.getStoreType() != 3) {
				activity.stores.add(store);
			}
		}
		activity.showStores();
	}

	@Override
	public void onError(BusinessCallback.ErrorType errorType) {
		activity.finish();
	}
}
