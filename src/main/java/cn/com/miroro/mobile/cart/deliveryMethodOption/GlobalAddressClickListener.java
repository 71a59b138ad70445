/*
 * Forwards a tap on an address row to HomeDeliveryGlobalActivity.selectAddressAt with the row's
 * position, with no click throttling in between.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.view.View;
import android.widget.AdapterView;

// 配送地址项点击监听
class GlobalAddressClickListener implements AdapterView.OnItemClickListener {
	final HomeDeliveryGlobalActivity activity;

	GlobalAddressClickListener(HomeDeliveryGlobalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectAddressAt(position);
	}
}
