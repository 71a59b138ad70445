/*
 * Dialog actions for CheckDeliveryAreaActitity: confirm loads pickup stores and cancel loads
 * delivery stores. Each then refreshes the tips and sets the title to its own string.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.DialogActionListener;

class TabListener implements DialogActionListener {
	
	final CheckDeliveryAreaActitity activity;
	
	TabListener(CheckDeliveryAreaActitity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		activity.loadPickupStores();
		activity.updateTips();
		activity.titleView.setText(activity.getString(R.string.tab_dilivery_area));
	}
	
	@Override
	public void onCancel() {
		activity.loadDeliveryStores();
		activity.updateTips();
		activity.titleView.setText(activity.getString(R.string.tab_store));
	}
	
}
