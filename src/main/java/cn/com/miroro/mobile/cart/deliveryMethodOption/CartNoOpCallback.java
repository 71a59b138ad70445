/*
 * Supplies a JsUpdateListener that ignores both completion and error, used by
 * GlobalCartActionCallback.onFailure for its calculator update check.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.item.adapter.JsUpdateListener;

class CartNoOpCallback implements JsUpdateListener {
	final GlobalCartActionCallback owner;

	CartNoOpCallback(GlobalCartActionCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(String message) {
	}
}
