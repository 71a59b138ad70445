package cn.com.miroro.mobile.item;

import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.store.StoreEntity;

import java.util.Collections;

import org.robolectric.RuntimeEnvironment;

/**
 * Leaves the store state of a user who chose a store of the stand-in (StoreCache): Shenzhen's
 * Futian store 1002 (category template 1) for home delivery.
 */
public final class ChosenStore {

	private ChosenStore() {
	}

	public static StoreEntity futian() {
		StoreEntity store = new StoreEntity();
		store.setStoreId(1002);
		store.setOrderStoreId(1002);
		store.setCategoryTemplateId("1");
		store.setCityId("518000");
		store.setShortNameCn("福田店");
		StoreCache.applyStoreSelection(RuntimeEnvironment.getApplication(), Collections.singletonList(store), "深圳市", "518000", 2);
		return store;
	}
}
