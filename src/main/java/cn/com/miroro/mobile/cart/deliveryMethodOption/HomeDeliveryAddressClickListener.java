/*
 * Passes the tapped address straight to checkCityAndLoad. The position indexes activity.addresses
 * directly, so the list view must show that list in the same order. The adapter is notified as
 * soon as checkCityAndLoad returns.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.account.address.AddressEntity;

/**
 * Applies the tapped address, then refreshes the adapter. position must index addresses.
 */
class HomeDeliveryAddressClickListener implements AdapterView.OnItemClickListener {
	final HomeDeliveryActivity activity;
	HomeDeliveryAddressClickListener(HomeDeliveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AddressEntity addressEntity = activity.addresses.get(position);
		activity.checkCityAndLoad(addressEntity);
		activity.adapter.notifyDataSetChanged();
	}
}
