/*
 * Handles the response that carries the full SUGO city list. It parses the "data" array into
 * provinces and stores them with the response's "dataVersion" through the loader. It then notifies
 * the optional city listener and the loader's shared state listener. Any exception while parsing
 * or saving is logged and handed to handleError, so neither listener hears about it.
 */
package cn.com.miroro.mobile.store;

import android.content.Context;

import cn.com.miroro.mobile.common.parser.ResponseParser;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import java.util.List;

import org.json.JSONObject;

class CityListCallback extends BusinessCallback {
    private final CityListListener listener;
    /**
     * Kept so the loader's stateListener is read when the response arrives, not when the callback
     * is built.
     */
    final StoreDataLoader loader;

    CityListCallback(StoreDataLoader loader, Context context, CityListListener listener) {
        super(context);
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String responseStr) {
        try {
            JSONObject jo = new JSONObject(responseStr);
            List<ProvinceEntity> provinceList = ResponseParser.parseProvinces(jo.getJSONArray("data"));
            // The cache is written before any listener fires, so a listener that reads the SUGO
            // cache sees the new list.
            loader.saveSugoCityData(jo.getString("dataVersion"), provinceList);
            if (listener != null) {
                listener.onCityListLoaded(provinceList);
            }
            if (loader.stateListener != null) {
                loader.stateListener.onLoadSucceeded();
            }
        } catch (Exception e) {
            Logger.logException(e);
            handleError(null, 0, e.getMessage());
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
