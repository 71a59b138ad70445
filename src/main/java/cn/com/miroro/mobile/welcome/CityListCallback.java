/*
 * Handles the city list loaded for HomeDeliveryFragment. When the located city is in the list and
 * matches the selected store's city, its id and name go to the fragment's callback and a nearby
 * POI search runs. Otherwise the store's city is used, and the fragment's cityName ends up as the
 * city view title either way.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.store.CityListListener;

import java.util.List;

class CityListCallback implements CityListListener {
	final HomeDeliveryFragment fragment;

	CityListCallback(HomeDeliveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCityListLoaded(List<ProvinceEntity> provinceList) {
		boolean found = false;

		for (ProvinceEntity province : provinceList) {
			for (CityEntity city : province.getChilds()) {
				// A match needs cityName to equal both this city's name and the selected store's
				// city, so a location in a city other than the store's counts as not found.
				if ((city != null)
						&& (fragment.cityName.equals(city.getCnName()))
						&& (fragment.cityName.equals(fragment.selectedStore
								.getCityCn()))) {
					fragment.callback.setCityId(city.getId());
					fragment.callback.setCityName(city.getCnName());
					// This is a category search near currentLatLng, which the location fix set
					// before the city list was requested.
					fragment.searchPoi(false, "", fragment.cityName);
					found = true;
				}
				if (found) {
					break;
				}
			}
			if (found) {
				break;
			}
		}
		if (!found) {
			fragment.cityName = fragment.selectedStore.getCityCn();
			fragment.callback.setCityId(fragment.selectedStore.getCityId());
			fragment.callback.setCityName(fragment.selectedStore.getCityCn());
		}
		fragment.cityView.setTitleText(fragment.cityName);
	}

	@Override
	public void onError(BusinessCallback.ErrorType errorType) {
		fragment.cityName = fragment.selectedStore.getCityCn();
		fragment.callback.setCityId(fragment.selectedStore.getCityId());
		fragment.callback.setCityName(fragment.selectedStore.getCityCn());
		fragment.cityView.setTitleText(fragment.cityName);
	}
}
