/*
 * Applies a city chosen in RecieverOptionActivity's city dialog to the activity and refreshes
 * whichever of its delivery and pickup fragments exist.
 */
package cn.com.miroro.mobile.welcome;

import android.text.TextUtils;

import cn.com.miroro.mobile.common.dialog.localCityDialog.CityChosenCallback;

class CityPickCallback implements CityChosenCallback {
	final RecieverOptionActivity activity;

	CityPickCallback(RecieverOptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCityChosen(String cityId, String cityName) {
		// An empty id or name leaves the activity untouched and just closes the dialog.
		if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
			// Compared before cityId is overwritten, so search text and results are cleared only
			// when the city actually changed.
			boolean city_id_not_change = cityId.equals(activity.cityId);
			activity.cityId = cityId;
			activity.cityName = cityName;
			if (activity.homeDeliveryFragment != null) {
				if (!city_id_not_change) {
					activity.homeDeliveryFragment.clearSearchText();
					activity.homeDeliveryFragment.clearSearchResults();
				}
				activity.homeDeliveryFragment.restoreCity();
			}
			if (activity.pickupFragment != null) {
				activity.pickupFragment.refreshCityTitle();
				activity.pickupFragment.clearStores();
				activity.pickupFragment.loadStores();
			}
			activity.cityDialog.dismiss();
		} else {
			activity.cityDialog.dismiss();
		}
	}
}
