/*
 * Passes the data-version reply, together with the request id and the local version that was sent,
 * to JsCalculator.handleDataResponse, which compares versions and stores any new file.
 */
package cn.com.miroro.mobile.item.adapter;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BaseHttpCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

class DataVersionCallback extends BaseHttpCallback {
    private final String dataVersion;
    private final JsUpdateListener callback;
    private final int requestId;
    final JsCalculator owner;

    DataVersionCallback(JsCalculator owner, Context context, int requestId, String dataVersion, JsUpdateListener callback) {
        super(context);
        this.owner = owner;
        this.requestId = requestId;
        this.dataVersion = dataVersion;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        owner.handleDataResponse(requestId, dataVersion, callback, response);
    }

    @Override
    public void handleError(BusinessCallback.ErrorType errorType, int urlCode, String message) {
        // Unlike the calc callbacks, a failed data request has no fallback: the listener gets
        // ON_DOWNLOAD_ERROR and the loaded script is left unchanged.
        if (callback != null) {
            callback.onError("ON_DOWNLOAD_ERROR");
        }
    }

}
