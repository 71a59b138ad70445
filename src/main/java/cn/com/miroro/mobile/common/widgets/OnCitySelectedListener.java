/*
 * Each callback receives the CityItem of the tapped entry in its column.
 */
package cn.com.miroro.mobile.common.widgets;

/**
 * Told by CityPickerPopup of each choice in its province, city and district columns.
 */
public interface OnCitySelectedListener {

	void onProvinceSelected(CityItem province);

	void onCitySelected(CityItem city);

	void onDistrictSelected(CityItem district);
}
