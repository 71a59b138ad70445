/*
 * Copies the names chosen in the area picker into the address being edited, level by level.
 * Picking a city also records its id and reloads that city's stores, and picking a district fills
 * the area label shown on screen.
 */
package cn.com.miroro.mobile.account.address;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.widgets.CityItem;
import cn.com.miroro.mobile.common.widgets.OnCitySelectedListener;

class AreaPickerListener implements OnCitySelectedListener {
    final AddressManagerActivity activity;

    AreaPickerListener(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProvinceSelected(CityItem province) {
        activity.address.setProvince((province.getName()));

        Logger.printWarning("info",
                "province==" + province + "   provinceId==" + activity.provinceId);
    }

    @Override
    public void onCitySelected(CityItem city) {
        activity.address.setCity((city.getName()));
        activity.cityId = city.getId();
        // A new city has other stores, so the city's stores reload after cityId is set.
        activity.loadCities();
        Logger.printWarning("info",
                "city==" + city + "   cityId==" + activity.cityId);
    }

    @Override
    public void onDistrictSelected(CityItem district) {
        activity.address.setDistrict(district.getName());
        Logger.printWarning(
                "info",
                "district==" + activity.address.getDistrict() + "   districtId=="
                        + activity.districtId);

        // The label is built from the names stored on the address, not from the picker items, so
        // it shows whichever province and city were last set, joined by single spaces.
        activity.showCityText.setText((activity.address.getProvince() + " " + activity.address
                .getCity() + " " + activity.address.getDistrict()));
    }
}
