/*
 * Keeps the current city, the chosen store for each delivery type, the free-trade-zone (store type
 * 3) stores and the delivery type in static fields mirrored to preferences through PreferenceUtil.
 * Getters read the preference lazily while their field is null, and savers write the preference
 * and the field together. applyStoreSelection is the main path: it scans a city's store list,
 * picks stores for the requested and the opposite delivery type, and saves them through saveStore.
 * saveStore then writes the store JSON, a per-city map of remembered store ids and the delivery
 * type. The store getters are synchronized but the setters are not.
 */
package cn.com.miroro.mobile.common;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.store.StoreEntity;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreCache {

	private static final String TAG = StoreCache.class.getSimpleName();
	private static String currentCityName = null;
	private static String currentCityId = null;
	private static StoreEntity pickUpStore = null;
	private static StoreEntity homeDeliveryStore = null;
	private static StoreEntity ftzPickupStore = null;
	private static StoreEntity ftzStore = null;
	/**
	 * -1 means not yet set in this process; getDeliveryType then falls back to the preference.
	 */
	private static int deliveryType = -1;

	
	public static String getCurrentCityName(Context context) {
		// The preference is read again on each call while it yields null.
		if (currentCityName == null) {
			currentCityName = PreferenceUtil.getString(context,"currentCityName");
		}
		return currentCityName;
	}

	private static void setCurrentCityName(Context context, String cityName) {
		currentCityName = cityName;
		PreferenceUtil.putString(context,"currentCityName", cityName);
	}

	public static String getCurrentCityId(Context context) {
		if (currentCityId == null) {
			currentCityId = PreferenceUtil.getString(context,"currentCityId");
		}
		return currentCityId;
	}

	private static void setCurrentCityId(Context context, String cityId) {
		currentCityId = cityId;
		PreferenceUtil.putString(context,"currentCityId", cityId);
	}

	
	public static void saveFtzPickupStoreInfo(Context context,
			String ftzPickupStoreInfo) {
		PreferenceUtil.putString(context,"ftzPickupStoreInfo", ftzPickupStoreInfo);
		// The field is replaced by a parse of the stored string, so memory matches the preference;
		// a malformed string throws here rather than being caught.
		ftzPickupStore = new Gson().fromJson(ftzPickupStoreInfo, StoreEntity.class);
	}

	
	/**
	 * Never returns null: an empty or unparsable preference yields a new StoreEntity with store
	 * type 3.
	 */
	public static synchronized StoreEntity getFtzPickupStore(Context context) {
		if (ftzPickupStore == null) {
			String ftzPickupStoreInfo = PreferenceUtil.getString(context,"ftzPickupStoreInfo");
			if (!TextUtils.isEmpty(ftzPickupStoreInfo)) {
				try {
					ftzPickupStore = new Gson().fromJson(ftzPickupStoreInfo,StoreEntity.class);
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
			if (ftzPickupStore == null) {
				ftzPickupStore = new StoreEntity();
				ftzPickupStore.setStoreType(3);
			}
		}
		return ftzPickupStore;
	}
	
	public static void saveFtzStoreInfo(Context context, StoreEntity store) {
		// The JSON round trip makes the cached field a new object, so later changes to the
		// caller's store do not reach it.
		String sInfo = new Gson().toJson(store);
		PreferenceUtil.putString(context,"sp__ftz_store_Info", sInfo);
		ftzStore = new Gson().fromJson(sInfo, StoreEntity.class);
	}

	public static synchronized StoreEntity getFtzStore(Context context) {
		if (ftzStore == null) {
			String info = PreferenceUtil.getString(context,"sp__ftz_store_Info");
			if (!TextUtils.isEmpty(info)) {
				try {
					ftzStore = new Gson().fromJson(info, StoreEntity.class);
				} catch (Exception e) {
					// falls back to the default store below
				}
			}
			// The fallback store has id -1, which isValidStoreId rejects, and category template
			// "1".
			if (ftzStore == null) {
				ftzStore = new StoreEntity();
				ftzStore.setStoreType(3);
				ftzStore.setStoreId(-1);
				ftzStore.setCategoryTemplateId("1");
			}
		}
		return ftzStore;
	}

	
	private static void saveStoreInfo(Context context,
			String storeInfoEntityJsonStr, int deliveryType) {

		// Type 1 goes to the pick-up keys and any other value to the home-delivery keys; the
		// delivery type is recorded either way.
		if (deliveryType == 1) {
			PreferenceUtil.putString(context,"pickUpStoreInfo", storeInfoEntityJsonStr);
			pickUpStore = new Gson().fromJson(storeInfoEntityJsonStr,StoreEntity.class);
		} else {
			PreferenceUtil.putString(context,"homeDeliveryStoreInfo", storeInfoEntityJsonStr);
			homeDeliveryStore = new Gson().fromJson(storeInfoEntityJsonStr,StoreEntity.class);
		}
		setDeliveryType(context, deliveryType);
	}

	private static void saveUserSelectedStore(Context context,
			String cityId, int storeId, int deliveryType) {
		
		// Only types 1 and 2 are remembered; any other value is ignored.
		if (deliveryType == 2) {
			putStoreIdInCache(context, cityId, storeId,
					"user_select_home_delivery_city_store_cache");
		} else {
			if(deliveryType == 1)
			    putStoreIdInCache(context, cityId, storeId,
					"user_select_pick_up_city_store_cache");
		}
	}

	private static void putStoreIdInCache(Context context, String cityId,
			int storeId, String cacheKey) {
		// The cache is a JSON object mapping city id to store id, for example {"10": 57}, so
		// choosing again in the same city overwrites that entry.
		JSONObject obj = PreferenceUtil
				.getJsonObject(context, cacheKey);
		try {
			obj.put(cityId, storeId);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		PreferenceUtil.putJsonObject(context, cacheKey, obj);
	}

	private static int getStoreIdFromCache(Context context, String cityId,
			int deliveryType) {

		String cacheKey = null;
		int storeId = -1;
		// Any type other than 1 reads the home-delivery map.
		if (deliveryType == 1) {
			cacheKey = "user_select_pick_up_city_store_cache";
		} else {
			cacheKey = "user_select_home_delivery_city_store_cache";
		}
		JSONObject obj = PreferenceUtil.getJsonObject(
				context, cacheKey);
		if (obj != null) {
			try {
				// A city with no entry throws JSONException, which is caught, leaving -1.
				storeId = obj.getInt(cityId);
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
		return storeId;
	}


	public static boolean isValidStoreId(int storeId) {
		// Ids of zero or below are invalid, so the -1 sentinel never matches a store.
		return storeId > 0;
	}
	
	public static StoreEntity getCurrentStore(Context context) {

		StoreEntity storeEntity = null;
		int deliveryType = getDeliveryType(context);

		switch (deliveryType) {
		case 1:
			storeEntity = getPickUpStore(context);
			break;

		case 2:
			storeEntity = getHomeDeliveryStore(context);
			break;
		}
		// A delivery type other than 1 or 2, or nothing stored, yields an empty StoreEntity rather
		// than null.
		return storeEntity == null ? new StoreEntity() : storeEntity;

	}
	
	public static boolean isFtzAvailable(Context context) {
		return false;
	}
	
	public static synchronized StoreEntity getHomeDeliveryStore(Context context) {
		
		if (homeDeliveryStore == null) {
			String info = PreferenceUtil.getString(context,"homeDeliveryStoreInfo");
			try {
				// Gson returns null for a null or empty string, so this can return null and is
				// reloaded on the next call.
				homeDeliveryStore = new Gson().fromJson(info, StoreEntity.class);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return homeDeliveryStore;
	}

	public static synchronized StoreEntity getPickUpStore(Context context) {
		
		if (pickUpStore == null) {
			String info = PreferenceUtil.getString(context,"pickUpStoreInfo");
			try {
				pickUpStore = new Gson().fromJson(info, StoreEntity.class);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return pickUpStore;
	}

	public static int getDeliveryType(Context context) {

		if (deliveryType == -1) {
			// The preference value is returned without filling the field, so it is read again
			// until setDeliveryType runs; 2 is the default.
			return PreferenceUtil.getIntWithDefault(context,"deliveryType",2);
		}
		return deliveryType;
	}

	public static void setDeliveryType(Context context, int dt) {

		PreferenceUtil.putInt(context,"deliveryType", dt);
		deliveryType = dt;
	}

	public static void setFtzIsStorePickUp(Context context, boolean isPickUp){
		PreferenceUtil.putBoolean(context,"ftzIsStorePickUp", isPickUp);
	}
	
	public static boolean isFtzStorePickUp(Context context){
		return PreferenceUtil.getBoolean(context,"ftzIsStorePickUp");
	}
	
	/**
	 * 设置当前城市和城市超市信息
	 * 
	 * @return 当前城市下没有超市时返回false，以便上层进行特殊处理
	 */
	public static boolean applyStoreSelection(Context context,
			List<StoreEntity> storeList, String cityName, String cityId,
			int deliveryType) {
		setCurrentCityName(context, cityName);
		setCurrentCityId(context, cityId);

		// The remembered store ids for this city are looked up for both delivery types; -1 means
		// none.
		int storeIdCache = getStoreIdFromCache(context, cityId, deliveryType);
		int oppDeliveryType = getOppositeDeliveryType(deliveryType);
		int oppStoreIdCache = getStoreIdFromCache(context, cityId,
				oppDeliveryType);
		StoreEntity selectedStore = null;
		StoreEntity defaultStore = null;
		StoreEntity oppSelectedStore = null;
		StoreEntity ftzStore = null;

		for (int i = 0; i < storeList.size(); i++) {
			StoreEntity store = storeList.get(i);
			if (store.getStoreType() == 0) {
				// The first type-0 store becomes the default, and any later type-0 store with flag
				// 1 replaces it. Example: A(flag 0), B(flag 1), C(flag 0) gives A, then B, and C
				// is skipped.
				if (store.getDefaultStoreFlag() == 1 || defaultStore == null) {
					defaultStore = store;
				}
			}
			if (isValidStoreId(oppStoreIdCache)
					&& (oppStoreIdCache == store.getStoreId())) {
				oppSelectedStore = store;
			}
			if (isValidStoreId(storeIdCache)
					&& (storeIdCache == store.getStoreId())) {
				selectedStore = store;
			}
			// If several type-3 stores are listed, the last one is kept.
			if (store.getStoreType() == 3) {
				ftzStore = store;
			}// end of if
		}// end of for

		// An empty list, or one with no matching or usable store, returns false with only the city
		// saved.
		if (selectedStore == null && oppSelectedStore == null
				&& defaultStore == null && ftzStore == null) {
			return false;
		}

		// 设置与当前配送方式相对立的
		if (oppSelectedStore != null) {
			// The opposite type is saved first, so when the current type has a store its
			// setDeliveryType call is the one that remains.
			saveStore(context, oppSelectedStore, oppDeliveryType);
		} else if (defaultStore != null) {
			saveStore(context, defaultStore, oppDeliveryType);
		}
		// saveStore skips type-3 stores, so a remembered type-3 store saved nothing above and the
		// default store is saved in its place.
		if (oppSelectedStore != null
				&& oppSelectedStore.getStoreType() == 3
				&& defaultStore != null) {
			saveStore(context, defaultStore, oppDeliveryType);
		}
		// 设置当前配送方式的
		if (selectedStore != null) {
			saveStore(context, selectedStore, deliveryType);
		} else if (defaultStore != null) {
			saveStore(context, defaultStore, deliveryType);
		}
		if (selectedStore != null
				&& selectedStore.getStoreType() == 3
				&& defaultStore != null) {
			saveStore(context, defaultStore, deliveryType);
		}

		// 特殊处理FTZ超市
		if (ftzStore != null && TextUtils.isEmpty(PreferenceUtil.getString(context,"ftzPickupStoreInfo"))) {
			String installStoreJsonStr = new Gson().toJson(ftzStore);
			saveFtzPickupStoreInfo(context, installStoreJsonStr);
		}
		if (null != ftzStore) {
			saveFtzStoreInfo(context, ftzStore);
		}

		// 在没有新期超市，且没有用户选择过超市的情况下处理FTZ超市
		if ((ftzStore != null) && (selectedStore == null)
				&& (defaultStore == null)) {
			String smallInstallStoreInfoJson = new Gson()
					.toJson(ftzStore);

			if (smallInstallStoreInfoJson != null
					&& !TextUtils.isEmpty(smallInstallStoreInfoJson)) {
				saveStoreInfo(context, smallInstallStoreInfoJson,
						2);
			}
		}
		return true;
	}

	private static int getOppositeDeliveryType(int deliveryType) {

		// 2 maps to 1 and every other value maps to 2, so 1 and 0 both give 2.
		return deliveryType == 2 ? 1 : 2;
	}

	/**
	 * Saves the store for the given delivery type; FTZ stores are skipped.
	 */
	public static void saveStore(Context context,
			StoreEntity selectedStore, int deliveryType) {

		if (null == selectedStore
				|| selectedStore.getStoreType() == 3) {
			return;
		}
		String storeInfoEntityJsonStr = new Gson().toJson(selectedStore);
		saveStoreInfo(context, storeInfoEntityJsonStr, deliveryType);
		// The id is remembered under the store's own city id, not the city passed to
		// applyStoreSelection.
		saveUserSelectedStore(context, selectedStore.getCityId(),
				selectedStore.getStoreId(), deliveryType);
		setDeliveryType(context, deliveryType);

	}

}// end of class
