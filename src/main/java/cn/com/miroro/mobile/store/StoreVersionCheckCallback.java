/*
 * Handles a store-version check for one city. It reads "data.version" from the response and
 * compares it with the local version through the loader. A changed version is passed on to
 * checkFtzStoreVersion with the same city and listener. An unchanged version delivers the cached
 * stores for that city.
 */
package cn.com.miroro.mobile.store;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

class StoreVersionCheckCallback extends BusinessCallback {

	private final String cityId;
	private final String localVersion;
	private final FtzStoreListListener listener;
	final FtzPickUpLoader manager;

	StoreVersionCheckCallback(FtzPickUpLoader uploader, Context context, String localVersion, String cityId,
			FtzStoreListListener listener) {
		super(context);
		this.manager = uploader;
		this.localVersion = localVersion;
		this.cityId = cityId;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String latestStoreVersion = jsonObject.getJSONObject("data").getString("version");
			// The comparison is done by manager.isVersionChanged. This callback never compares the
			// two strings itself.
			if (manager.isVersionChanged(localVersion, latestStoreVersion)) {
				manager.checkFtzStoreVersion(latestStoreVersion, cityId, listener);
			} else {
				if (listener != null) {
					listener.onStoresLoaded(manager.readCachedFtzStores(cityId));
				}
			}
		} catch (JSONException e) {
			Logger.logException(e);
			// Only JSON parse errors are caught here; they are passed to handleError.
			handleError(null, 0, e.getMessage());
		}
	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, String errorDescription) {
		if (listener != null) {
			// A local version of "0" reports onFailure. Any other local version falls back to the
			// cached stores, so a network error still shows stale data.
			if (localVersion.equals("0")) {
				listener.onFailure();
			} else {
				listener.onStoresLoaded(manager.readCachedFtzStores(cityId));
			}
		}
	}
}
