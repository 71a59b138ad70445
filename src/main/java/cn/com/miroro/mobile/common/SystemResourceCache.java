/*
 * Process-wide singleton holding the system resource list. The list is a JSON array of {type,
 * value} objects, kept in preferences along with its version. The array is loaded when the
 * instance is created, replaced by saveData and searched in order by getValue. Only the
 * application context is kept.
 */
package cn.com.miroro.mobile.common;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统资源缓存
 */
public class SystemResourceCache {
    public static final String TAG = SystemResourceCache.class.getSimpleName();

    private Context appContext;

    private static SystemResourceCache instance = null;

    private JSONArray resourceData;

    private SystemResourceCache(Context context) {
        this.appContext = context.getApplicationContext();

        resourceData = loadData();
    }

    /**
     * The context passed after the first call is ignored.
     */
    public static SystemResourceCache getInstance(Context context){
        if (instance==null)
            instance=new SystemResourceCache(context);
        return instance;
    }

    private void saveVersion(String version) {
        PreferenceUtil.putString(appContext, "key_cn_com_miroro_mobile_system_resource_version", version);
    }

    /**
     * The array is stored before the version, and then the in-memory copy is replaced, so getValue
     * sees the new data straight away.
     */
    public void saveData(String version, JSONArray data) {
        PreferenceUtil.putJsonArray(appContext, "key_cn_com_miroro_mobile_system_resource_data", data);
        saveVersion(version);
        resourceData = data;
    }

    private JSONArray loadData(){
        return PreferenceUtil.getJsonArray(appContext, "key_cn_com_miroro_mobile_system_resource_data");
    }

    /**
     * Returns the value of the first entry whose type equals key, or "" for an empty key or no
     * match. For [{"type":"a","value":"1"}], getValue("a") gives "1". An entry that fails to parse
     * resets the result to "", and the scan continues.
     */
    public String getValue(String key){
        String ret = "";
        if (TextUtils.isEmpty(key))
            return ret;

        if (resourceData == null)
            resourceData = loadData();

        for(int i = 0;i < resourceData.length();i++){
            try {
                JSONObject item = resourceData.getJSONObject(i);
                if (item.has("type") && key.equals(item.getString("type"))){
                    ret = item.getString("value");
                    break;
                }
            } catch (JSONException e) {
                ret = "";
                Logger.printInfo(TAG, e.toString());
            }
        }

        return ret;
    }
}
