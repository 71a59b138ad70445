/*
 * Declares a callback that receives a chosen city's name, then its id.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

public interface CityChosenHandler {
	public void onCityChosen(String cityName, String cityId);
}
