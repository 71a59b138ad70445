/*
 * A cancel listener that ignores cancellation, installed by HomeDeliveryAddressCallback on the
 * address screen's dialog manager.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.common.dialog.CancelListener;

class NoOpDialogCallback implements CancelListener {
	final HomeDeliveryAddressCallback owner;

	NoOpDialogCallback(HomeDeliveryAddressCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
	}
}
