/*
 * Robolectric tests of StoreDataLoader and FtzPickUpLoader, which load a city's stores, cache them
 * in preferences and pass them to a listener. Stores implements both listener interfaces and keeps
 * whichever list arrives, while it ignores errors and failures. load clears that list, runs the
 * request and waits until a list is delivered, so only a delivered list ends the wait. Both tests
 * call Looping.backend first.
 */
package cn.com.miroro.mobile.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreDataLoaderTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static class Stores implements StoreListListener, FtzStoreListListener {
		List<StoreEntity> list;

		@Override
		public void onStoreListLoaded(List<StoreEntity> storeList) {
			list = storeList;
		}

		@Override
		public void onStoresLoaded(List<StoreEntity> stores) {
			list = stores;
		}

		@Override
		public void onError(ErrorType errorType) {
		}

		@Override
		public void onFailure() {
		}
	}

	private static List<StoreEntity> load(Runnable request, Stores stores) throws Exception {
		// The list is cleared first, so a list left from an earlier call cannot end the wait at
		// once.
		stores.list = null;
		request.run();
		Looping.until(() -> stores.list != null);
		return stores.list;
	}

	@Test
	public void aCitysStoresAreCachedAndServedFromTheCacheWhileTheirVersionHolds() throws Exception {
		Looping.backend();
		StoreDataLoader loader = new StoreDataLoader(context);
		Stores stores = new Stores();
		assertEquals(2, load(() -> loader.loadStores("200000", stores), stores).size());
		assertEquals("浦东店", loader.readCachedStores("200000").get(0).getShortNameCn());

		// The cache is kept as long as the server's version is the one cached with it.
		String version = new JSONObject(PreferenceUtil.getString(context, "storeData200000")).getString("version");
		// The cache is re-saved with the same version but only the second store, 徐汇店. A refresh
		// that returns 徐汇店 therefore came from the cache, since the server's list starts with 浦东店.
		loader.saveStoreData("200000", version, stores.list.subList(1, 2));
		assertEquals("徐汇店", load(() -> loader.refreshStores("200000", stores), stores).get(0).getShortNameCn());
	}

	@Test
	public void theFreeTradeZoneStoresOfACityBecomeTheFtzPickupStore() throws Exception {
		Looping.backend();
		Stores stores = new Stores();
		List<StoreEntity> ftz = load(() -> new FtzPickUpLoader(context).loadFtzStores("518000", stores), stores);
		assertEquals(1, ftz.size());
		// Loading the zone's stores also records store 1003 as the FTZ pickup store and caches the
		// list under the city id.
		assertEquals(1003, StoreCache.getFtzPickupStore(context).getStoreId());
		assertEquals(1003, new FtzPickUpLoader(context).readCachedFtzStores("518000").get(0).getStoreId());
	}
}
