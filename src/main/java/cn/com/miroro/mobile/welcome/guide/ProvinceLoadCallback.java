/*
 * Handles the city list loaded for the start-shopping page. It settles which city to load stores
 * for, writes it into the fragment's shared cityId field, and then starts the store load with the
 * same start-shopping flag. On error it only shows a toast, so the load chain stops there and
 * nothing opens.
 */
package cn.com.miroro.mobile.welcome.guide;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.store.CityListListener;

import java.util.List;

class ProvinceLoadCallback implements CityListListener {

	final StartShoppingFragment owner;
	private final boolean startShopping;

	ProvinceLoadCallback(StartShoppingFragment owner, boolean startShopping) {
		this.owner = owner;
		this.startShopping = startShopping;
	}

	@Override
	public void onCityListLoaded(List<ProvinceEntity> cities) {
		// 判断保存的cityId是否在城市列表中,不在则使用默认城市
		owner.cityId = CommonUtils.getDefaultCityId(owner.activity);
		boolean hasSavedCity = false;
		// The labeled break leaves both loops at the first child city whose id matches the saved
		// one.
		out: for (ProvinceEntity city : cities) {
			List<CityEntity> childCities = city.getChilds();
			for (CityEntity childCity : childCities) {
				if (childCity != null && owner.cityId.equals(childCity.getId())) {
					hasSavedCity = true;
				}
				if (hasSavedCity) {
					break out;
				}
			}
		}
		if (!hasSavedCity) {
			// No match in any province falls back to the default city id from the app's resources.
			owner.cityId = owner.activity.getString(R.string.default_city_id);
		}
		owner.loadStores(startShopping);
	}

    @Override
    public void onError(ErrorType errorType) {
        if (errorType == ErrorType.serverError) {
            CommonUtils.showShortToast(owner.activity, "获取城市信息失败");
        } else {
            CommonUtils.showShortToast(owner.activity, owner.activity.getString(R.string.network_error));
        }
    }

}
