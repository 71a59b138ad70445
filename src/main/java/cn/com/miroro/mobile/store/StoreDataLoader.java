/*
 * Loads city lists and per-city store lists with a two-step versioned fetch. A POST to the version
 * endpoint goes out with the cached version, or "0" when nothing is cached. The version callback
 * then either serves the cache or calls back into this loader to GET the full list with "?v=" and
 * the new version, and the list callbacks save the result here. Regular cities are cached under
 * "cityData", SUGO cities under "sugoCityData", and stores under "storeData" plus the city id,
 * each as JSON with "version" and "list". stateListener is the field the city callbacks share for
 * status reports.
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
 * 门店城市数据加载器
 * 负责城市列表和门店列表的网络请求、缓存管理和数据存储
 */
public class StoreDataLoader {

    private Context context;
    /**
     * Set by refreshCityData and not cleared in this class, so once set it also receives reports
     * from later city loads that start here.
     */
    LoadStateListener stateListener;

    public StoreDataLoader(Context context) {
        this.context = context;
    }

    // ========== 城市数据加载相关方法 ==========

    /**
     * 刷新城市数据
     *
     * @param listener 加载状态监听器
     */
    public void refreshCityData(LoadStateListener listener) {
        stateListener = listener;
        // A refresh always goes through the version check with no city listener, so its result
        // reaches only stateListener.
        String version = readCachedCityVersion(0);
        requestCityList(version, null);
    }

    public void loadSugoCityData(CityListListener cityDataListener) {
        String version = readCachedCityVersion(1);
        requestCityListByType(version, cityDataListener, 1);
    }

    /**
     * 加载城市列表（带类型参数）
     *
     * @param cityDataListener 城市数据监听器
     * @param type             城市类型：0=普通城市，1=SUGO城市
     */
    public void loadCityList(CityListListener cityDataListener, int type) {
        // A non-empty cache is returned without contacting the server, so cached cities are not
        // revalidated on this path.
        List<ProvinceEntity> cachedCities = readCachedCities(type);
        if (cachedCities != null && !cachedCities.isEmpty()) {
            if (cityDataListener != null) {
                cityDataListener.onCityListLoaded(cachedCities);
            }
        } else {
            // Passing "0" instead of the stored version makes the check treat any server version
            // other than "0" as changed, so the list is downloaded.
            requestCityListByType("0", cityDataListener, type);
        }
    }

    /**
     * 加载城市数据
     *
     * @param cityDataListener 城市数据监听器
     */
    public void loadCityData(CityListListener cityDataListener) {
        loadCityList(cityDataListener, 0);
    }

    private void requestCityList(String version, CityListListener cityDataListener) {
        requestCityListByType(version, cityDataListener, 0);
    }

    private void requestCityListByType(String version, CityListListener cityDataListener, int type) {
        // Every city request starts at the version endpoint; CityVersionCallback picks the
        // follow-up call by type.
        new RequestManager(context).post(ApiEndpoints.citiesVersionUrl(), new CityVersionCallback(this, context, version, type, cityDataListener));
    }

    void checkSugoCityVersion(String version, CityListListener cityDataListener) {
        // The list fetched here is saved under "sugoCityData" by CityListCallback; the URL is
        // normalCitiesUrl plus "?v=" and the version.
        String url = ApiEndpoints.normalCitiesUrl() + "?v=" + version;
        new RequestManager(context).get(url, new CityListCallback(this, context, cityDataListener));
    }

    final void checkCityVersion(String version, CityListListener cityDataListener) {
        String url = ApiEndpoints.allCitiesUrl() + "?v=" + version;
        // The regular list comes from allCitiesUrl; ProvinceDataCallback saves it under "cityData"
        // together with the dictionaries.
        new RequestManager(context).get(url, new ProvinceDataCallback(this, context, cityDataListener));
    }

    List<ProvinceEntity> readCachedCities(int type) {
        List<ProvinceEntity> provinceList = new ArrayList<>();
        // Type 1 reads the SUGO cache; any other type, not just 0, reads the regular one.
        String key = type == 1 ? "sugoCityData" : "cityData";
        String json = PreferenceUtil.getString(context, key);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                JSONArray jay = jo.getJSONArray("list");
                // A JSONException stops the loop and keeps the provinces already added, so a
                // partly corrupt cache returns a partial list.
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

    private String readCachedCityVersion(int type) {
        String json = "";
        if (type == 1) {
            json = PreferenceUtil.getString(context, "sugoCityData");
        } else {
            json = PreferenceUtil.getString(context, "cityData");
        }
        // "0" marks "no usable cache". The version callbacks compare against it to choose between
        // reporting an error and serving old data when a request fails.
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

    /**
     * Writes {"version": v, "list": [...]}. Each ProvinceEntity goes through Gson and back into a
     * JSONObject so that it nests as an object rather than a string.
     */
    void saveCityData(String version, List<ProvinceEntity> provinceList) {
        JSONObject jo = new JSONObject();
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

        PreferenceUtil.putString(context, "cityData", jo.toString());
    }

    void saveDictionaries(JSONArray dictionaries) {
        FtzDictionary.saveDictionaryJson(context, dictionaries.toString());

    }

    /**
     * Same layout as saveCityData, stored under the SUGO key.
     */
    void saveSugoCityData(String version, List<ProvinceEntity> provinceList) {
        JSONObject jo = new JSONObject();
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

        PreferenceUtil.putString(context, "sugoCityData", jo.toString());
    }

    // ========== 门店数据加载相关方法 ==========

    /**
     * 清空缓存后重新加载门店数据
     *
     * @param cityId   城市ID
     * @param listener 门店列表监听器
     */
    public void loadStores(String cityId, StoreListListener listener) {
        // 清空缓存后重新刷新
        PreferenceUtil.putString(context, "storeData" + cityId, "");
        // Blanking the cache first makes the cached version "0". The check then downloads the list
        // unless the server reports "0", and a failed request reports an error instead of old
        // stores.
        refreshStores(cityId, listener);
    }

    /**
     * 刷新门店数据（检查版本后再决定是否重新加载）
     *
     * @param cityId   城市ID
     * @param listener 门店列表监听器
     */
    public void refreshStores(String cityId, StoreListListener listener) {
        String version = readCachedStoreVersion(cityId);
        requestStores(version, cityId, listener);
    }

    private void requestStores(String version, String cityId, StoreListListener listener) {
        new RequestManager(context).post(ApiEndpoints.storesVersionUrl(cityId), new StoreVersionCallback(this, context, version, cityId, listener));
    }

    final void checkStoreVersion(String version, String cityId, StoreListListener listener) {
        String url = ApiEndpoints.storesCitiesUrl(cityId) + "?v=" + version;
        // StoreListCallback saves the downloaded stores under this city id and hands them to the
        // listener.
        new RequestManager(context).get(url, new StoreListCallback(this, context, cityId, listener));
    }

    /**
     * Returns an empty list when nothing is cached. A JSONException ends reading and keeps the
     * stores parsed so far.
     */
    public List<StoreEntity> readCachedStores(String cityId) {
        List<StoreEntity> storeList = new ArrayList<>();
        String json = PreferenceUtil.getString(context, "storeData" + cityId);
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

    private String readCachedStoreVersion(String cityId) {
        String json = PreferenceUtil.getString(context, "storeData" + cityId);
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

    void saveStoreData(String cityId, String version, List<StoreEntity> storeList) {
        JSONObject jo = new JSONObject();
        boolean hasSaveFlagship = false;
        try {
            jo.put("version", version);
            JSONArray ja = new JSONArray();
            for (StoreEntity entity : storeList) {
                String storeEntity = new Gson().toJson(entity);
                // 只保存列表中第一个类型为 3 的门店
                if (hasSaveFlagship == false) {
                    if (entity.getStoreType() == 3) {
                        // Here the entity object itself goes to StoreCache, whereas
                        // FtzPickUpLoader passes its JSON string.
                        StoreCache.saveFtzStoreInfo(context, entity);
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
        PreferenceUtil.putString(context, "storeData" + cityId, jo.toString());
    }

    /**
     * Only differing strings count as changed; for example, cached "5" against "6" gives true, and
     * "5" against "5" gives false.
     */
    boolean isVersionChanged(String cached, String newVersion) {
        try {
            if (!cached.equals(newVersion)) {
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

}
