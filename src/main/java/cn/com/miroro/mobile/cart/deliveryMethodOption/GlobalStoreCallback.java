/*
 * Carries an address through a store list request for the global home delivery screen, then hands
 * the address and the loaded stores to applyAddressWithStoreList.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.address.AddressEntity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.StoreEntity;
import cn.com.miroro.mobile.store.StoreListListener;

import java.util.List;

class GlobalStoreCallback implements StoreListListener {
	final HomeDeliveryGlobalActivity activity;
	private final AddressEntity address;

	GlobalStoreCallback(HomeDeliveryGlobalActivity activity, AddressEntity address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public void onStoreListLoaded(List<StoreEntity> stores) {
		// The list is passed on unchecked and may be null or empty. Results are ignored once the
		// screen is finishing, while errors toast with no such check.
		if (!activity.isFinishing()) {
			activity.applyAddressWithStoreList(address, stores);
		}
	}

	@Override
	public void onError(ErrorType errorType) {
		CommonUtils.showShortToast(activity, activity
				.getString(R.string.home_page_network_exception));
	}
}
