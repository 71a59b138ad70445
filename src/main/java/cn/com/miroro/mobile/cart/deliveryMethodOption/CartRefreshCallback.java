/*
 * Listens to the calculator update check started by GlobalCartActionCallback.onSuccess and resets
 * the activity's delivery time whether the check completes or fails.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.item.adapter.JsUpdateListener;

class CartRefreshCallback implements JsUpdateListener {
	final GlobalCartActionCallback owner;

	CartRefreshCallback(GlobalCartActionCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		owner.activity.resetDeliveryTime();
	}

	@Override
	public void onError(String message) {
		owner.activity.resetDeliveryTime();
	}
}
