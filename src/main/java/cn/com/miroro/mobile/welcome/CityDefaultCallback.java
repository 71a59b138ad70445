/*
 * Handles the province and city list for ShoppingFragmentActivity when no location is used. It
 * checks that the activity's saved city id still appears in the list and replaces it with the
 * default city id from resources if not. It then asks the activity to load stores for that city.
 * Errors only produce a toast.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.CityListListener;

import java.util.List;

class CityDefaultCallback implements CityListListener {
	final ShoppingFragmentActivity activity;

	CityDefaultCallback(ShoppingFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCityListLoaded(List<ProvinceEntity> provinceList) {
		boolean savedCityExists = false;
		for (ProvinceEntity provinceEntity : provinceList) {
			List<CityEntity> cityList = provinceEntity.getChilds();
			for (CityEntity cityEntity : cityList) {
				// Null city entries are skipped, but savedCity itself must be non-null because
				// equals is called on it.
				if (cityEntity != null && activity.savedCity.equals(cityEntity.getId())) {
					savedCityExists = true;
				}
				if (savedCityExists) {
					break;
				}
			}
			if (savedCityExists) {
				break;
			}
		}
		if (!savedCityExists) {
			activity.savedCity = activity.getString(R.string.default_city_id);
		}
		activity.loadSavedCityStores();
	}

	@Override
	public void onError(ErrorType type) {
		if (type == ErrorType.serverError) {
			CommonUtils.showShortToast(activity, "获取城市信息失败");
		} else {
			CommonUtils.showShortToast(activity, activity.getString(R.string.network_error));
		}
	}
}
