/*
 * Loads FTZ pickup cities and per-city FTZ stores with a two-step versioned fetch. A POST first
 * asks for the current version, and only if it differs from the cached one is the full list
 * fetched with a GET carrying "?v=" and that version. Cities are cached under "ftzPickUpCityData"
 * and stores under "ftzPickUPStoreData" plus the city id, each as a JSON object with "version" and
 * "list". The cached version, or "0" when nothing is cached, travels with the version-check
 * callback. Saving stores also records the first store of type 3 in StoreCache.
 */
package cn.com.miroro.mobile.store;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FTZPickUp城市和门店数据加载器
 */
public class FtzPickUpLoader {

    /**
     * Package-visible so the callbacks in this package can read it; it starts null.
     */
    LoadStatusListener stateListener;
    private Context context;

    public FtzPickUpLoader(Context context) {
        this.context = context;
    }

    public void loadFtzPickUpCities(ProvinceListener cityDataListener) {
        // A missing or unreadable cache yields "0", which the version check treats as changed
        // unless the server also reports "0".
        String cachedVersion = readCachedFtzCityVersion();
        requestFtzCities(cachedVersion, cityDataListener);
    }

    private void requestFtzCities(String cachedVersion, ProvinceListener cityDataListener) {
        RequestManager rm = new RequestManager(context);
        rm.post(ApiEndpoints.ftzCitiesVersionUrl(), new VersionCheckCallback(this, context, cachedVersion, cityDataListener));
    }

    final void checkFtzCityVersion(String version, ProvinceListener cityDataListener) {
        // The version is appended to the list URL; for example, version "12" gives ftzCitiesUrl()
        // followed by "?v=12".
        String url = ApiEndpoints.ftzCitiesUrl() + "?v=" + version;
        RequestManager rm = new RequestManager(context);
        rm.get(url, new ProvinceListCallback(this, context, cityDataListener));
    }

    final List<ProvinceEntity> readCachedFtzCities() {
        List<ProvinceEntity> provinceList = new ArrayList<>();
        String json = PreferenceUtil.getString(context, "ftzPickUpCityData");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                JSONArray jay = jo.getJSONArray("list");
                // Each "list" element is turned back into a ProvinceEntity with Gson. A
                // JSONException stops reading and keeps the provinces already added.
                for (int i = 0; i < jay.length(); i++) {
                    JSONObject jo1 = jay.getJSONObject(i);
                    ProvinceEntity pe = new Gson().fromJson(jo1.toString(), ProvinceEntity.class);
                    provinceList.add(pe);
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        return provinceList;
    }

    private String readCachedFtzCityVersion() {
        String json = PreferenceUtil.getString(context, "ftzPickUpCityData");
        String version = "0";
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                String v = jo.getString("version");
                version = v;
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        return version;
    }

    void saveFtzCities(String version, List<ProvinceEntity> provinceList) {
        JSONObject jo = new JSONObject();
        // If a JSONException occurs partway, the object that gets written still holds whatever was
        // put before it, which may be a version with no "list".
        try {
            jo.put("version", version);
            Gson gson = new Gson();
            JSONArray ja = new JSONArray();
            for (ProvinceEntity province : provinceList) {
                String s = gson.toJson(province);
                JSONObject jo1 = new JSONObject(s);
                ja.put(jo1);
            }
            jo.put("list", ja);
        } catch (JSONException e) {
            Logger.logException(e);
        }

        // The whole city cache is replaced by this one preference value.
        PreferenceUtil.putString(context, "ftzPickUpCityData", jo.toString());
    }

    public void loadFtzStores(String cityId, FtzStoreListListener storeListListener) {
        String cachedVersion = readCachedFtzStoreVersion(cityId);
        requestFtzStores(cachedVersion, cityId, storeListListener);
    }

    private void requestFtzStores(final String cachedVersion, final String cityId, final FtzStoreListListener storeListListener) {
        RequestManager rm = new RequestManager(context);
        rm.post(ApiEndpoints.ftzStoresVersionUrl(cityId), new StoreVersionCheckCallback(this, context, cachedVersion, cityId, storeListListener));
    }

    final void checkFtzStoreVersion(String version, String cityId, FtzStoreListListener storeListListener) {
        String url = ApiEndpoints.ftzStoresCitiesUrl(cityId) + "?v=" + version;
        RequestManager rm = new RequestManager(context);
        rm.get(url, new FtzStoreListCallback(this, context, cityId, storeListListener));
    }

    /**
     * Lets callers show a city's cached stores without a request. It returns an empty list when
     * none are cached.
     */
    public List<StoreEntity> readCachedFtzStores(String cityId) {
        List<StoreEntity> storeList = new ArrayList<>();
        String json = PreferenceUtil.getString(context, "ftzPickUPStoreData" + cityId);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                JSONArray jay = jo.getJSONArray("list");
                for (int i = 0; i < jay.length(); i++) {
                    JSONObject jo1 = jay.getJSONObject(i);
                    StoreEntity entity = new Gson().fromJson(jo1.toString(), StoreEntity.class);
                    storeList.add(entity);
                }
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        return storeList;
    }

    private String readCachedFtzStoreVersion(String cityId) {
        String json = PreferenceUtil.getString(context, "ftzPickUPStoreData" + cityId);
        String version = "0";
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                String v = jo.getString("version");
                version = v;
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        return version;
    }

    void saveFtzStores(String cityId, String version, List<StoreEntity> storeList) {
        JSONObject jo = new JSONObject();
        boolean hasSaveFlagship = false;
        try {
            jo.put("version", version);
            Gson gson = new Gson();
            JSONArray ja = new JSONArray();

            for (StoreEntity entity : storeList) {
                String storeEntity = gson.toJson(entity);
                // Every store's JSON is logged at warning level under the literal tag "tag".
                Logger.printWarning("tag", "StoreEntity=" + storeEntity);
                // 只保存列表中第一个类型为 3 的门店
                if (hasSaveFlagship == false) {
                    if (entity.getStoreType() == 3) {
                        // StoreCache receives the Gson JSON string, which has the same shape as an
                        // entry in the cached list.
                        StoreCache.saveFtzPickupStoreInfo(context, storeEntity);
                        hasSaveFlagship = true;
                    }
                }
                JSONObject jo1 = new JSONObject(storeEntity);
                ja.put(jo1);
            }
            jo.put("list", ja);

        } catch (JSONException e) {
            Logger.logException(e);
        }
        PreferenceUtil.putString(context, "ftzPickUPStoreData" + cityId, jo.toString());
    }

    /**
     * Reads the selected pickup store from StoreCache and, if it belongs to cityId, clears it. It
     * then rewrites the selection from the entry in stores with the same getStoreId(). If no entry
     * matches, the selection stays cleared. A selection in another city is left untouched.
     */
    void updateSelectedStore(Context context, String cityId, List<StoreEntity> stores) {
        StoreEntity savedStoreInfo = StoreCache.getFtzPickupStore(context);
        if (savedStoreInfo.getCityId().equals(cityId)) {
            StoreCache.saveFtzPickupStoreInfo(context, "");
            if (savedStoreInfo != null && stores != null) {
                for (StoreEntity storeEntity : stores) {
                    if (storeEntity.getStoreId() == savedStoreInfo.getStoreId()) {
                        Gson gson = new Gson();
                        StoreCache.saveFtzPickupStoreInfo(context, gson.toJson(storeEntity).toString());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only an exact string match returns false. Any difference counts as changed, including a
     * cached "0" against a real version.
     */
    boolean isVersionChanged(String cachedVersion, String requestVersion) {
        boolean isChanged = true;
        try {
            if (requestVersion.equals(cachedVersion)) {
                isChanged = false;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return isChanged;
    }
}
