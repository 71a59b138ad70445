/*
 * Receives the province list for the area picker. When manageType is 2 it also locates the
 * address's stored province and city and builds the picker; on error it closes the screen with a
 * toast.
 */
package cn.com.miroro.mobile.account.address;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.store.CityListListener;

import java.util.List;

class ProvinceLoadListener implements CityListListener {
    final AddressManagerActivity activity;

    ProvinceLoadListener(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityListLoaded(List<ProvinceEntity> entities) {
        // The list is stored for every manageType, even when the picker is not built here.
        activity.provinces = entities;
        if (activity.manageType == 2) {
            activity.locateCity(activity.address.getProvince() , activity.address.getCity());
            activity.setupAreaPicker();
        }
    }

    @Override
    public void onError(BusinessCallback.ErrorType errorType) {
        activity.finish();
        CommonUtils.showShortToast(activity,
                activity.getString(R.string.pay_result_pay_error_6002));
    }
}
