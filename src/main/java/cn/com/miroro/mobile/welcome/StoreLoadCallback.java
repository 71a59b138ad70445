/*
 * Receives the store list that PickupFragment.loadStores requested for one city, closing the
 * loading dialog on both success and error.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreListListener;

import java.util.List;

class StoreLoadCallback implements StoreListListener {
	final PickupFragment fragment;
	private final String cityId;
	StoreLoadCallback(PickupFragment pickupFragment, String cityId) {
		this.fragment = pickupFragment;
		this.cityId = cityId;
	}

	@Override
	public void onStoreListLoaded(List<StoreEntity> storeList) {
		fragment.loadingDialog.dismiss();
		// Cached under the requested cityId even when the list is empty; loadStores treats an
		// empty entry as a miss and fetches again.
		fragment.storeCache.put(cityId, storeList);
		fragment.showStores(storeList);
	}

	@Override
	public void onError(ErrorType type) {
		fragment.loadingDialog.dismiss();
		// A server error shows a hard-coded message; any other error type shows the network-error
		// string.
		if (type == ErrorType.serverError) {
			CommonUtils.showShortToast(fragment.activity, "获取门店信息失败");
		} else {
			CommonUtils.showShortToast(fragment.activity, fragment.activity.getString(R.string.network_error));
		}
	}
}
