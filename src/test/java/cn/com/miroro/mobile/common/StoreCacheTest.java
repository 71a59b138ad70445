/*
 * Checks StoreCache.applyStoreSelection over three calls that share the application's cache. With
 * nothing saved, the first call picks the store whose default flag is 1 and records delivery type
 * 1. After saveStore records store 13, the same call keeps 13 and the city name. An empty store
 * list returns false.
 */
package cn.com.miroro.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.miroro.mobile.store.StoreEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreCacheTest {

	/**
	 * Every store is built in city "21", the city id each selection call passes, and with type 0,
	 * so only the id and the default flag tell the three apart.
	 */
	private static StoreEntity store(int id, int type, int defaultFlag) {
		StoreEntity store = new StoreEntity();
		store.setStoreId(id);
		store.setStoreType(type);
		store.setDefaultStoreFlag(defaultFlag);
		store.setCityId("21");
		return store;
	}

	@Test
	public void selectionTakesFlaggedDefaultThenRemembersTheCitysChoice() {
		Context context = RuntimeEnvironment.getApplication();
		List<StoreEntity> stores = Arrays.asList(store(11, 0, 0), store(12, 0, 1), store(13, 0, 0));

		assertTrue(StoreCache.applyStoreSelection(context, stores, "Shanghai", "21", 1));
		assertEquals(12, StoreCache.getCurrentStore(context).getStoreId());
		assertEquals(1, StoreCache.getDeliveryType(context));

		// Saving store 13 makes it the remembered choice, and the next selection must prefer it
		// over 12, the flagged default.
		StoreCache.saveStore(context, stores.get(2), 1);
		assertTrue(StoreCache.applyStoreSelection(context, stores, "Shanghai", "21", 1));
		assertEquals(13, StoreCache.getCurrentStore(context).getStoreId());
		assertEquals("Shanghai", StoreCache.getCurrentCityName(context));

		assertFalse(StoreCache.applyStoreSelection(context, new ArrayList<StoreEntity>(), "Beijing", "10", 2));
	}
}
