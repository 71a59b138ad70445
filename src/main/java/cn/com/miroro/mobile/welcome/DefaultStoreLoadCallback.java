/*
 * Chooses a store for ShoppingFragmentActivity from a city's store list without using location,
 * then passes the list and the choice to saveStores.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreListListener;

import java.util.List;

class DefaultStoreLoadCallback implements StoreListListener {
	final ShoppingFragmentActivity activity;

	DefaultStoreLoadCallback(ShoppingFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStoreListLoaded(List<StoreEntity> storeList) {
		if (storeList != null && storeList.size() > 0) {
			StoreEntity store = null;
			for (StoreEntity each : storeList) {
				// The first store with type 0 and default flag 1 wins, so list order decides among
				// several such stores.
				if (each.getStoreType() == 0 && each.getDefaultStoreFlag() == 1) {
					store = each;
					break;
				}
			}
			if (store == null) {
				// An empty list and a list with no such store are both reported as a server error,
				// which shows the store-failure toast.
				onError(ErrorType.serverError);
			} else {
				activity.saveStores(storeList, store);
			}
		} else {
			onError(ErrorType.serverError);
		}
	}

	@Override
	public void onError(ErrorType type) {
		if (type == ErrorType.serverError) {
			CommonUtils.showShortToast(activity, activity.getString(R.string.toast_get_store_error));
		} else {
			CommonUtils.showShortToast(activity, activity.getString(R.string.network_error));
		}
	}
}
