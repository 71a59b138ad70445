/*
 * Builds a StoreEntity for one of three fixed stores and records it through StoreCache as the
 * user's chosen store, then refreshes the home image size, so that a test starts with that store
 * selected. futian, chaoyang and unknown differ only in the store id, category template, city id
 * and city name they pass to choose.
 */
package cn.com.miroro.mobile.item;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.store.StoreEntity;

import java.util.Collections;

import org.robolectric.RuntimeEnvironment;

/**
 * Leaves the store state of a user who chose a store of the stand-in (StoreCache) for home
 * delivery: Shenzhen's Futian store 1002 (category template 1) unless said otherwise.
 */
public final class ChosenStore {

	/**
	 * Private, so the class is used only through its static factories.
	 */
	private ChosenStore() {
	}

	public static StoreEntity futian() {
		return choose(1002, "1", "518000", "深圳市");
	}

	/** Beijing's Chaoyang store 3001 (category template 2). */
	public static StoreEntity chaoyang() {
		return choose(3001, "2", "100000", "北京市");
	}

	/** A store id the stand-in does not know, as a store closed since it was chosen. */
	public static StoreEntity unknown() {
		return choose(9999, "1", "518000", "深圳市");
	}

	private static StoreEntity choose(int storeId, String templateId, String cityId, String cityName) {
		StoreEntity store = new StoreEntity();
		store.setStoreId(storeId);
		// Both ids get the same value, so the selection names one store for browsing and for
		// orders alike.
		store.setOrderStoreId(storeId);
		store.setCategoryTemplateId(templateId);
		store.setCityId(cityId);
		// The store goes in as a one-element list together with the city name and city id; the
		// last argument is passed as given.
		StoreCache.applyStoreSelection(RuntimeEnvironment.getApplication(), Collections.singletonList(store), cityName, cityId, 2);
		// As the welcome screen does on every start.
		CommonUtils.updateHomeImageSize(RuntimeEnvironment.getApplication());
		return store;
	}
}
