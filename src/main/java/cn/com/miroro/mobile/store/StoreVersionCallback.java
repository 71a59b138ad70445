/*
 * Handles the store version check for one city. A changed version makes the loader download the
 * full list, and an unchanged one delivers the cached stores. On failure, cached stores are
 * delivered if a version was cached, and the error otherwise. No state listener is notified.
 */
package cn.com.miroro.mobile.store;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class StoreVersionCallback extends BusinessCallback {
    private final String cachedVersion;
    private final String cityId;
    private final StoreListListener listener;
    final StoreDataLoader loader;

    StoreVersionCallback(StoreDataLoader loader, Context context, String cachedVersion, String cityId, StoreListListener listener) {
        super(context);
        this.loader = loader;
        this.cachedVersion = cachedVersion;
        this.cityId = cityId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String responseStr) {
        try {
            JSONObject jo = new JSONObject(responseStr);
            JSONObject data = jo.getJSONObject("data");
            String newVersion = data.getString("version");
            // For example, after loadStores blanks the cache the cached version is "0". A server
            // version of "7" then counts as changed, so the GET carries "?v=7".
            if (loader.isVersionChanged(cachedVersion, newVersion)) {
                loader.checkStoreVersion(newVersion, cityId, listener);
            } else {
                if (listener != null) {
                    List<StoreEntity> cachedStores = loader.readCachedStores(cityId);
                    listener.onStoreListLoaded(cachedStores);
                }
            }
        } catch (JSONException e) {
            Logger.logException(e);
            handleError(null, 0, e.getMessage());
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        if (listener != null) {
            // "0" means no store list is cached for this city, so there is nothing to fall back
            // on.
            if (cachedVersion.equals("0")) {
                listener.onError(errorType);
            } else {
                List<StoreEntity> cachedStores = loader.readCachedStores(cityId);
                listener.onStoreListLoaded(cachedStores);
            }
        }
    }
}
