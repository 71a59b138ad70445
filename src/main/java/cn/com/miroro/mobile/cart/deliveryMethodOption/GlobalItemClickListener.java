/*
 * Selects the tapped delivery address on the global home delivery screen through selectAddressAt.
 * The ThrottledItemClickListener base class decides when onItemClickThrottled is called.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.ThrottledItemClickListener;

// 列表项点击监听：选中配送地址
class GlobalItemClickListener extends ThrottledItemClickListener {
	final HomeDeliveryGlobalActivity activity;

	GlobalItemClickListener(HomeDeliveryGlobalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClickThrottled(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectAddressAt(position);
	}
}
