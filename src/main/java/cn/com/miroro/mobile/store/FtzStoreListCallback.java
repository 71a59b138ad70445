/*
 * Turns a store-list reply for one city into StoreEntity objects, hands them to FtzPickUpLoader to
 * cache under the reply's dataVersion and to update the selected store, and only then passes them
 * to the listener. The cityId given at construction keys both the cache write and the selection
 * update. A parse error goes to handleError; a request failure reaches onFailure, which only
 * notifies the listener.
 */
package cn.com.miroro.mobile.store;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class FtzStoreListCallback extends BusinessCallback {

	private final FtzStoreListListener listener;
	private final String cityId;
	final FtzPickUpLoader manager;

	/**
	 * The listener may be null; every call to it below checks for that first.
	 */
	FtzStoreListCallback(FtzPickUpLoader uploader, Context context, String cityId, FtzStoreListListener listener) {
		super(context);
		this.manager = uploader;
		this.cityId = cityId;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			Logger.printWarning("tag", "storeEntity_robin=" + jsonObject.toString());
			// Here "data" is read as a string and handed to parseStores, unlike the province
			// array.
			List<StoreEntity> stores = ResponseParser.parseStores(jsonObject.getString("data"));
			// The stores are cached and the selected store updated before the listener sees the
			// list; a JSONException at any step reports onFailure.
			manager.saveFtzStores(cityId, jsonObject.getString("dataVersion"), stores);
			manager.updateSelectedStore(context, cityId, stores);
			if (listener != null) {
				listener.onStoresLoaded(stores);
			}
		} catch (JSONException e) {
			Logger.logException(e);
			handleError(null, 0, e.getMessage());
		}
	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, String errorDescription) {
		// Failure never falls back to cached stores here.
		if (listener != null) {
			listener.onFailure();
		}
	}

}
