/*
 * Declares a callback that receives the index label the user picked.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

public interface CityIndexListener {
		public void onIndexSelected(String index);
	}
