/*
 * Network callback that stores a fetched resource list in SystemResourceCache and reports its
 * version. A successful body must hold a "data" array and a "dataVersion" string. Both are saved
 * before resultListener.onSuccess receives the new version. Any exception during parsing or saving
 * is logged and passed to handleError as a server error. Transport failures pass errorMsg to
 * onFailure. Either way, a null resultListener is skipped.
 */
package cn.com.miroro.mobile.common;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统资源数据获取回调，结果存入缓存
 */
class ResourceDataCallback extends BusinessCallback {
    private final Context cacheContext;
    private final VersionResultListener resultListener;

    /**
     * context goes to BusinessCallback, and cacheContext is used for the resource cache.
     */
    ResourceDataCallback(Context context, Context cacheContext, VersionResultListener resultListener) {
        super(context);
        this.cacheContext = cacheContext;
        this.resultListener = resultListener;
    }

    @Override
    public void onSuccess(String body) {
        try {
            // 存入ResourceData
            final JSONObject bodyJsonObject = new JSONObject(body);
            final JSONArray data = bodyJsonObject.getJSONArray("data");
            final String newVersion = bodyJsonObject.getString("dataVersion");

            // The cache is written before the listener runs, so a listener that reads
            // SystemResourceCache already sees the new data and version.
            SystemResourceCache.getInstance(cacheContext).saveData(newVersion, data);
            if (null != resultListener) {
                resultListener.onSuccess(newVersion);
            }

        } catch (Exception e) {
            Logger.logException(e);
            handleError(ErrorType.serverError, -998, "");
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMsg) {
        if (null != resultListener) {
            resultListener.onFailure(errorMsg);
        }
    }
}
