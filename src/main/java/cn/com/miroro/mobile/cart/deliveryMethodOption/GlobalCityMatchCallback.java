/*
 * Keeps an address with its province and city names until the province/city list arrives for the
 * global home delivery screen. The activity's findCityId does the lookup. A non-empty id leads to
 * applyAddressWithStores, while an empty or null id shows the choose_city_outside toast.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.text.TextUtils;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.address.AddressEntity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.CityListListener;

import java.util.List;

/**
 * Resolves the address's city id through findCityId, then applies the address with stores for
 * that city.
 */
class GlobalCityMatchCallback implements CityListListener {
	final HomeDeliveryGlobalActivity activity;
	private final AddressEntity address;
	private final String provinceName;
	private final String cityName;

	GlobalCityMatchCallback(HomeDeliveryGlobalActivity activity, String provinceName,
			String cityName, AddressEntity address) {
		this.activity = activity;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.address = address;
	}

	@Override
	public void onCityListLoaded(List<ProvinceEntity> provinceList) {
		// A list arriving after the screen began finishing is dropped, including the log line.
		if (!activity.isFinishing()) {
			String cityId = activity.findCityId(provinceList,
					provinceName, cityName);
			Logger.printWarning(HomeDeliveryGlobalActivity.TAG4, "getProvinceCityList 获取省市列表回调，得到当前地址的cityId = "
					+ cityId);
			if (!TextUtils.isEmpty(cityId)) {
				activity.applyAddressWithStores(address, cityId);
			} else {
				CommonUtils.showShortToast(activity, activity
						.getString(R.string.choose_city_outside));
			}
		}
	}

	@Override
	public void onError(ErrorType errorType) {
		// Load failures show the network-exception toast without checking whether the screen is
		// finishing.
		CommonUtils.showShortToast(activity, activity
				.getString(R.string.home_page_network_exception));
	}
}
