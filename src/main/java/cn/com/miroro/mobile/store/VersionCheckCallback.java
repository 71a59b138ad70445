/*
 * Handles the city-list version check. It reads "data.version" and asks the loader whether it
 * differs from the cityId field, which holds the local version. If it differs, checkFtzCityVersion
 * is called with the new version. If not, the cached cities are delivered. Unlike the store check,
 * this one also drives the loader's shared stateListener.
 */
package cn.com.miroro.mobile.store;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback extends BusinessCallback {

	private final String cityId;
	private final ProvinceListener listener;
	final FtzPickUpLoader manager;

	VersionCheckCallback(FtzPickUpLoader uploader, Context context, String cityId, ProvinceListener listener) {
		super(context);
		this.manager = uploader;
		this.cityId = cityId;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String latestCityVersion = jsonObject.getJSONObject("data").getString("version");
			// cityId is passed as the local version here, the same way StoreVersionCheckCallback
			// passes localVersion.
			if (manager.isVersionChanged(cityId, latestCityVersion)) {
				manager.checkFtzCityVersion(latestCityVersion, listener);
			} else {
				// In the unchanged branch the stateListener is told before the ProvinceListener.
				// ProvinceListCallback uses the opposite order.
				if (manager.stateListener != null) {
					manager.stateListener.onSuccess();
				}
				if (listener != null) {
					listener.onProvincesLoaded(manager.readCachedFtzCities());
				}
			}
		} catch (JSONException e) {
			Logger.logException(e);
			handleError(null, 0, e.getMessage());
		}
	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, String errorDescription) {
		// The stateListener gets onFailure even when cached cities are delivered to the listener
		// below.
		if (manager.stateListener != null) {
			manager.stateListener.onFailure();
		}
		if (listener != null) {
			// A value of "0" has nothing to fall back on and reports onFailure. Any other value
			// serves the cached city list.
			if (cityId.equals("0")) {
				listener.onFailure();
			} else {
				listener.onProvincesLoaded(manager.readCachedFtzCities());
			}
		}
	}
}
