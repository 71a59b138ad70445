/*
 * Receives the mode '2' store list and hands it to the activity unfiltered. On failure it shows a
 * short network-error toast and closes the screen.
 */
package cn.com.miroro.mobile.cart.chooseStore;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.FtzStoreListListener;

import java.util.List;

class StoresLoadListener implements FtzStoreListListener {

	final ChooseStoreActivity activity;

	StoresLoadListener(ChooseStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStoresLoaded(List<StoreEntity> stores) {
		// The loader's list is kept as given, so the adapter and the click handler share that
		// instance.
		activity.stores = stores;
		activity.showStores();
	}

	@Override
	public void onFailure() {
		CommonUtils.showShortToast(activity.getApplicationContext(),
				activity.getString(R.string.network_error));
		activity.finish();
	}
}
