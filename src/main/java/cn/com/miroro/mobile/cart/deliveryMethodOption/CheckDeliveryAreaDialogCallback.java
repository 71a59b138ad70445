/*
 * Handles the two dialog buttons of the delivery-area check screen: confirming calls
 * ActivityStack.finishAll, and cancelling does nothing.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.common.DialogActionListener;

class CheckDeliveryAreaDialogCallback implements DialogActionListener {
	final CheckDeliveryAreaActitity activity;
	CheckDeliveryAreaDialogCallback(CheckDeliveryAreaActitity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		ActivityStack.finishAll();
	}

	@Override
	public void onCancel() {
	}
}
