/*
 * Handles the full store list download for one city. The "data" value is read as text, parsed into
 * stores, saved with "dataVersion" under that city, and passed to the listener. JSON errors are
 * logged and sent to handleError as a server error. Request failures reach only the listener,
 * because this callback reports nothing to a state listener.
 */
package cn.com.miroro.mobile.store;

import android.content.Context;

import cn.com.miroro.mobile.common.parser.ResponseParser;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class StoreListCallback extends BusinessCallback {
    private final String cityId;
    private final StoreListListener listener;
    final StoreDataLoader loader;

    StoreListCallback(StoreDataLoader loader, Context context, String cityId, StoreListListener listener) {
        super(context);
        this.loader = loader;
        this.cityId = cityId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String responseStr) {
        try {
            JSONObject jo = new JSONObject(responseStr);
            // getString yields text for ResponseParser.parseStores even when "data" holds an array
            // rather than a string.
            String data = jo.getString("data");
            List<StoreEntity> storeList = ResponseParser.parseStores(data);
            // Saving happens before the listener is told, so readCachedStores already returns the
            // new list inside the listener.
            loader.saveStoreData(cityId, jo.getString("dataVersion"), storeList);
            if (listener != null) {
                listener.onStoreListLoaded(storeList);
            }
        } catch (JSONException e) {
            Logger.logException(e);
            handleError(ErrorType.serverError, 0, e.getMessage());
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        if (listener != null) {
            listener.onError(errorType);
        }
    }
}
