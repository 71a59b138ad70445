/*
 * Buttons of the pickup dialog from showPickupDialog: both dismiss it through the fragment's
 * dialog field, and confirm also starts the delivery intent that proceedCheckout prepared.
 */
package cn.com.miroro.mobile.cart;

import android.content.Intent;

import cn.com.miroro.mobile.common.dialog.DialogActionListener;

class CheckoutConfirmListener implements DialogActionListener {
	final CartFragment cartFragment;
	private final Intent intent;

	public CheckoutConfirmListener(CartFragment fragment, Intent intent) {
		cartFragment = fragment;
		this.intent = intent;
	}

	@Override
	public void onCancel() {
		cartFragment.dialog.dismiss();
	}

	@Override
	public void onConfirm() {
		cartFragment.dialog.dismiss();
		cartFragment.startActivity(intent);
	}
}
