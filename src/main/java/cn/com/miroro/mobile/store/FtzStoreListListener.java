/*
 * FtzStoreListCallback calls these methods, and calls neither when it was given a null listener.
 */
package cn.com.miroro.mobile.store;

import java.util.List;

/**
 * Receives either a loaded store list or a failure, per request.
 */
public interface FtzStoreListListener {

	public void onStoresLoaded(List<StoreEntity> stores);

	public void onFailure();
}
