/*
 * Handles the result of loading the province list for CitySelectActivity, closing the loading
 * dialog first in both outcomes.
 */
package cn.com.miroro.mobile.store;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import java.util.List;

class CitySelectCallback implements CityListListener {
    final CitySelectActivity activity;
    private final LoadingDialog loadingDialog;

    CitySelectCallback(CitySelectActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onCityListLoaded(List<ProvinceEntity> provinceEntities) {
        loadingDialog.dismiss();
        // The activity's existing list object is refilled rather than replaced, and a new adapter
        // is built because ProvinceCityAdapter flattens its rows only once, in its constructor.
        activity.provinces.clear();
        activity.provinces.addAll(provinceEntities);
        activity.cityAdapter = new ProvinceCityAdapter(activity, activity.provinces);
        activity.cityList.setAdapter(activity.cityAdapter);
    }

    @Override
    public void onError(BusinessCallback.ErrorType type) {
        loadingDialog.dismiss();
        // The failure dialog's cancel action re-runs activity.loadCities through
        // LoadFailureCallback.
        CommonUtils.showMapSettingDialog(activity, activity.getString(R.string.home_page_network_exception),
                null, activity.getString(R.string.ok), false, false, new LoadFailureCallback(this));
    }
}
