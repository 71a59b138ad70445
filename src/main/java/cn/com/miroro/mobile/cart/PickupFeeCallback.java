/*
 * Fee listener for fetchPickupFee: success hands true to PickupStateCallback, while failure stores
 * -1 as the shipping fee and hands false to DeliveryStateCallback. Both then recalculate the
 * totals and the subtotal.
 */
package cn.com.miroro.mobile.cart;

import java.math.BigDecimal;

class PickupFeeCallback implements ShippingFeeListener {
	public PickupFeeCallback(CartFragment fragment) {
		cartFragment = fragment;
	}

	final CartFragment cartFragment;

	@Override
	public void onSuccess(String fee) {
        new PickupStateCallback(this).onStateChanged(true);
	}

	@Override
	public void onFailure() {
		cartFragment.cartManager.setShippingFee(new BigDecimal("-1"));
		new DeliveryStateCallback(this)
				.onStateChanged(false);
	}
}
