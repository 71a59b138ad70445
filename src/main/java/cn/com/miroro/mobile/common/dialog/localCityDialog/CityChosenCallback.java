package cn.com.miroro.mobile.common.dialog.localCityDialog;

/**
 * Receives the display name and id of a chosen city.
 */
public interface CityChosenCallback {
		/**
		 * the invoke point of choosing a city
		 */
		public void onCityChosen(String selectedName, String selectedId);
	}
