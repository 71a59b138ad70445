/*
 * Matches an address's province and city names against a loaded province/city list for the home
 * delivery screen. A matched city id is stored in activity.cachedCityId and passed to
 * loadStoresForCity. With no match the cached id is cleared and the choose_city_outside toast is
 * shown.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.address.AddressEntity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.CityListListener;

import java.util.List;

class HomeDeliveryCityMatchCallback implements CityListListener {
	final HomeDeliveryActivity activity;
	private final AddressEntity address;
	private final String provinceName;
	private final String cityName;

	HomeDeliveryCityMatchCallback(HomeDeliveryActivity activity, String provinceName,
			String cityName, AddressEntity address) {
		this.activity = activity;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.address = address;
	}

	@Override
	public void onCityListLoaded(List<ProvinceEntity> provinceList) {
		boolean match = false;
		for (ProvinceEntity province : provinceList) {
			// Names match when either contains the other, so a list entry "Hubei Province" matches
			// the address name "Hubei". Only the first matching province is searched: the outer
			// break ends the loop even when none of its cities match.
			if (province.getCnName().contains(provinceName)
					|| provinceName.contains(province.getCnName())) {
				for (CityEntity city : province.getChilds()) {
					// Cities use the same two-way containment test, and the first matching city
					// wins.
					if (city.getCnName().contains(cityName)
							|| cityName.contains(city.getCnName())) {
						activity.cachedCityId = city.getId();
						Logger.printWarning("得到当前地址的cityId = " + activity.cachedCityId);
						match = true;
						break;
					}
				}
				break;
			}
		}
		if (match) {
			activity.loadStoresForCity(address, activity.cachedCityId);
		} else {
			activity.cachedCityId = "";
			CommonUtils.showShortToast(activity, activity
					.getString(R.string.choose_city_outside));
		}
	}

	@Override
	public void onError(ErrorType errorType) {
		// Failures only toast and leave cachedCityId unchanged.
		CommonUtils.showShortToast(activity, activity
				.getString(R.string.home_page_network_exception));
	}
}
