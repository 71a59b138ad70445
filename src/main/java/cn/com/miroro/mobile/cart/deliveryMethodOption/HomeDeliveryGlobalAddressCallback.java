/*
 * Handles the address list load for the global home delivery screen. The list goes to the adapter,
 * then refreshAddressList runs with the finishOnMissing flag fixed at construction. An error
 * redraws the adapter with what it already holds and shows a failure toast, and the finish signal
 * closes the screen.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.address.AddressEntity;
import cn.com.miroro.mobile.account.address.AddressListListener;
import cn.com.miroro.mobile.common.CommonUtils;

import java.util.List;

class HomeDeliveryGlobalAddressCallback implements AddressListListener {
	final HomeDeliveryGlobalActivity activity;
	private final boolean finishOnMissing;

	HomeDeliveryGlobalAddressCallback(HomeDeliveryGlobalActivity activity, boolean finishOnMissing) {
		this.activity = activity;
		this.finishOnMissing = finishOnMissing;
	}

	@Override
	public void onSuccess(List<AddressEntity> addressEntities) {
		// A finishing screen ignores successful results, but onError and onFinish act without that
		// check.
		if (!activity.isFinishing()) {
			// The adapter gets the new list before refreshAddressList is called with finishOnMissing.
			activity.adapter.setAddresses(addressEntities);
			activity.refreshAddressList(finishOnMissing);
		}
	}

	@Override
	public void onError(int errorCode, String message) {
		activity.adapter.notifyDataSetChanged();
		CommonUtils
				.showShortToast(activity, activity.getString(R.string.order_summary_get_order_id_failed));
	}

	@Override
	public void onFinish() {
		activity.finish();
	}
}
