/*
 * Handles the city version check response and decides between a full download and the cache. When
 * the server version differs from the cached one, it asks the loader to fetch the list for the
 * requested city type. When they match, it serves the cached list. If the request fails, it falls
 * back to cached data unless nothing was cached, which the version "0" marks.
 */
package cn.com.miroro.mobile.store;

import android.content.Context;

import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CityVersionCallback extends BusinessCallback {
    private final String cachedVersion;
    private final CityListListener listener;
    /**
     * 1 selects the SUGO list; any other value selects the regular city list.
     */
    private final int cityType;
    final StoreDataLoader loader;

    CityVersionCallback(StoreDataLoader loader, Context context, String cachedVersion, int cityType, CityListListener listener) {
        super(context);
        this.loader = loader;
        this.cachedVersion = cachedVersion;
        this.cityType = cityType;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String responseStr) {
        try {
            JSONObject jo = new JSONObject(responseStr);
            JSONObject data = jo.getJSONObject("data");
            String version = data.getString("version");
            if (loader.isVersionChanged(cachedVersion, version)) {
                // "0" is what the loader reports when nothing is cached, so only a real earlier
                // cache leads to a blank write here. This blanks the SUGO key whichever city type
                // is being checked.
                if (!cachedVersion.equals("0")) {
                    PreferenceUtil.putString(context, "sugoCityData", "");
                }
                // Both follow-up calls go back through the loader, which issues the GET with "?v="
                // and this new version.
                if (cityType == 1) {
                    loader.checkSugoCityVersion(version, listener);
                } else {
                    loader.checkCityVersion(version, listener);
                }
            } else {
                if (loader.stateListener != null) {
                    loader.stateListener.onLoadSucceeded();
                }
                if (listener != null) {
                    List<ProvinceEntity> cachedCities = loader.readCachedCities(cityType);
                    listener.onCityListLoaded(cachedCities);
                }
            }
        } catch (JSONException e) {
            Logger.logException(e);
            handleError(ErrorType.serverError, 0, e.getMessage());
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        if (loader.stateListener != null) {
            loader.stateListener.onLoadFailed();
        }
        if (listener != null) {
            // With version "0" there is no usable cache, so the error is passed on. Otherwise the
            // older cached cities are delivered as if freshly loaded.
            if (cachedVersion.equals("0")) {
                listener.onError(errorType);
            } else {
                List<ProvinceEntity> cachedCities = loader.readCachedCities(cityType);
                listener.onCityListLoaded(cachedCities);
            }
        }
    }
}
