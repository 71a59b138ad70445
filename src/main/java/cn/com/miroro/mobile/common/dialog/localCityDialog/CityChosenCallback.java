package cn.com.miroro.mobile.common.dialog.localCityDialog;

/**
 * Receives the id and display name of a chosen city.
 */
public interface CityChosenCallback {
		/**
		 * the invoke point of choosing a city
		 */
		public void onCityChosen(String selectedId, String selectedName);
	}
