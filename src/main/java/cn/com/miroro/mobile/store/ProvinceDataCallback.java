/*
 * Handles the response carrying the regular city list. It reads "data.provinces" and the optional
 * "data.dictionaries". It saves the provinces with the top-level "dataVersion" and replaces the
 * stored dictionaries. It then notifies the city listener and the loader's state listener. Any
 * exception while parsing or saving is logged and passed to handleError as a server error.
 */
package cn.com.miroro.mobile.store;

import android.content.Context;

import cn.com.miroro.mobile.common.parser.ResponseParser;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ProvinceDataCallback extends BusinessCallback {
    private final CityListListener listener;
    final StoreDataLoader loader;

    ProvinceDataCallback(StoreDataLoader loader, Context context, CityListListener listener) {
        super(context);
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String responseStr) {
        try {
            JSONObject jo = new JSONObject(responseStr);
            JSONObject data = jo.getJSONObject("data");
            JSONArray provinces = data.getJSONArray("provinces");
            // Starts as an empty array, so a response without "dictionaries" still overwrites the
            // stored dictionaries and leaves FtzDictionary lookups empty.
            JSONArray dictionaries =new JSONArray();
            if (data.has("dictionaries")) {
                dictionaries = data.getJSONArray("dictionaries");
            }

            List<ProvinceEntity> provinceList = ResponseParser.parseProvinces(provinces);
            String version = jo.getString("dataVersion");
            // Both caches are written before any listener runs.
            loader.saveCityData(version, provinceList);
            loader.saveDictionaries(dictionaries);
            if (listener != null) {
                listener.onCityListLoaded(provinceList);
            }
            if (loader.stateListener != null) {
                loader.stateListener.onLoadSucceeded();
            }
        } catch (Exception e) {
            Logger.logException(e);
            handleError(ErrorType.serverError, 0, e.getMessage());
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        if (listener != null) {
            listener.onError(errorType);
        }
        if (loader.stateListener != null) {
            loader.stateListener.onLoadFailed();
        }
    }
}
