/*
 * Decides how to get the calculation script once the server reports its current version: copy the
 * bundled asset, keep the local file, or download a new one. Every path that ends with a usable
 * calc file then starts the data-file check through the owner.
 */
package cn.com.miroro.mobile.item.adapter;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BaseHttpCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CalcVersionCallback extends BaseHttpCallback {
    private final JsUpdateListener callback;
    private final int requestId;
    final JsCalculator owner;

    CalcVersionCallback(JsCalculator owner, Context context, JsUpdateListener callback, int requestId) {
        super(context);
        this.owner = owner;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject res = new JSONObject(response).getJSONObject("data");
            String version = res.getString("version");
            // For this one fixed version, when there is no local file, the bundled asset is copied
            // instead of being downloaded.
            if (version.equals("1447898305004") && !owner.calcFile.exists()) {
                if (owner.copyCalcFile(callback)) {
                    owner.checkDataUpdate(requestId, callback);
                }
            } else {
                // The saved version must match and the file must exist; a matching version whose
                // file was deleted still triggers a download.
                if (owner.getCalcVersion().equals(version) && owner.calcFile.exists()) {
                    owner.checkDataUpdate(requestId, callback);
                } else {
                    owner.downloadCalcFile(requestId, version, callback);
                }
            }
        } catch (JSONException e) {
            // A malformed reply gets the same fallback as a failed request in handleError.
            Logger.logException(e);
            if (!owner.calcFile.exists()) {
                if (owner.copyCalcFile(callback)) {
                    owner.checkDataUpdate(requestId, callback);
                }
            } else {
                owner.checkDataUpdate(requestId, callback);
            }
        }
    }

    @Override
    public void handleError(BusinessCallback.ErrorType errorType, int urlCode, String message) {
        if (!owner.calcFile.exists()) {
            if (owner.copyCalcFile(callback)) {
                owner.checkDataUpdate(requestId, callback);
            }
        } else {
            owner.checkDataUpdate(requestId, callback);
        }
    }
}
