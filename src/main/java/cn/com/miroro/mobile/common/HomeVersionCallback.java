/*
 * Network callback that reads the system-resource version from a response body and routes it to a
 * VersionListener. It calls onNewVersion when CommonUtils reports the version as changed for
 * versionContext and onNoUpdate otherwise. Malformed JSON and transport failures both end in
 * onNetworkError.
 */
package cn.com.miroro.mobile.common;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import org.json.JSONException;
import org.json.JSONObject;

class HomeVersionCallback extends BusinessCallback {
    private final VersionListener callback;
    private final Context versionContext;

    /**
     * context goes to BusinessCallback, and versionContext is used for the version comparison.
     */
    HomeVersionCallback(Context context, Context versionContext, VersionListener callback) {
        super(context);
        this.versionContext = versionContext;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String body) {
        try {
            // 查询是否需要更新首页
            JSONObject systemResourceVersionJsonObject = new JSONObject(body);
            // The body must look like {"data":{"version":...}}. If either key is missing, a
            // JSONException is thrown, and the catch below reports it as a network error, not as a
            // parse error.
            String version = systemResourceVersionJsonObject.getJSONObject("data").getString("version");
            if (CommonUtils.isSystemResourceVersionChanged(versionContext, version)){
                callback.onNewVersion(version);
            } else {
                callback.onNoUpdate();
            }
        } catch (JSONException e) {
            callback.onNetworkError();
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMsg) {
        callback.onNetworkError();
    }
}
