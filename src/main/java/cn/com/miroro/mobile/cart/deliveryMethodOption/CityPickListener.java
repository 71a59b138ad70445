/*
 * Opens DeliveryAreaActivity from SelectDeliveryAreaCityActivity when a city is chosen, passing
 * the chosen city name and id as string extras.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.content.Intent;

import cn.com.miroro.mobile.common.dialog.localCityDialog.CityChosenHandler;

class CityPickListener implements CityChosenHandler {

	final SelectDeliveryAreaCityActivity activity;

	CityPickListener(SelectDeliveryAreaCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCityChosen(String cityName, String cityId) {
		Intent intent = new Intent(activity, DeliveryAreaActivity.class);
		intent.putExtra("select_cityName_key", cityName);
		intent.putExtra("select_cityId_key", cityId);
		activity.startActivity(intent);
	}
}
