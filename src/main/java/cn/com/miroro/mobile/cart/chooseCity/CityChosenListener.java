/*
 * Opens the store screen for the picked city, passing the city id and a char checkout type: '2'
 * when the city screen was opened with the flag set, otherwise '1'.
 */
package cn.com.miroro.mobile.cart.chooseCity;

import android.content.Intent;

import cn.com.miroro.mobile.cart.chooseStore.ChooseStoreActivity;
import cn.com.miroro.mobile.common.dialog.localCityDialog.CityChosenHandler;

class CityChosenListener implements CityChosenHandler {

	final ChooseCityActivity activity;

	CityChosenListener(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCityChosen(String cityNameCn, String cityId) {
		// 步骤1：标记用户选择的是来自FTZ
		Intent i = new Intent(activity, ChooseStoreActivity.class);
		if (activity.fromFtz) {
			// The extra is a char, and its key must match the one ChooseStoreActivity reads with
			// getCharExtra.
			i.putExtra("chekoutType", '2');
		} else {
			i.putExtra("chekoutType", '1');
		}
		i.putExtra("ftzCityId", cityId);
		activity.startActivity(i);
	}
}
