/*
 * Carries an address through a store list request for the home delivery screen and passes it with
 * the loaded stores to applySelectedAddress. Errors show a network-exception toast.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.address.AddressEntity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreListListener;

import java.util.List;

// 门店列表回调
class HomeDeliveryStoreCallback implements StoreListListener {
	final HomeDeliveryActivity activity;
	private final AddressEntity address;

	HomeDeliveryStoreCallback(HomeDeliveryActivity activity, AddressEntity address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public void onStoreListLoaded(List<StoreEntity> stores) {
		// This step has no finishing check and no null check, so applySelectedAddress receives
		// whatever list arrives, even after the screen starts closing.
		activity.applySelectedAddress(address, stores);
	}

	@Override
	public void onError(ErrorType errorType) {
		CommonUtils.showShortToast(activity, activity
				.getString(R.string.home_page_network_exception));
	}
}
