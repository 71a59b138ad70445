/*
 * Sends requests for one client. post and delete both go through send, which calls onStart on the
 * callback and then passes the URL, body, method and both store ids to the shared HttpClient2. A
 * 401 reported by an adapter comes back through onUnauthorized to handleUnauthorized.
 */
package cn.com.miroro.mobile.common.networkAccess;

import android.content.Context;

/**
 * Sends HttpForWalmartClient's requests through HttpClient2 with the store ids set on it, and
 * decides what a 401 does: the adapter set for it, or else the login screen.
 */
class HttpHelper {

	private final Context context;

	// Zero means HttpClient2 uses the cached current store.
	private int storeId = 0;

	/**
	 * Passed to HttpClient2 next to storeId; it is zero by default as well.
	 */
	private int ordStoreId = 0;

	private Unauthorized401Adapter unauthorizedAdapter;

	HttpHelper(Context context) {
		this.context = context;
	}

	void setStoreIds(int storeId, int ordStoreId) {
		this.storeId = storeId;
		this.ordStoreId = ordStoreId;
	}

	void post(String url, String data, RequestCallback callback) {
		send(url, data, HttpMethod.Post, callback);
	}

	/**
	 * HttpClient2 sends nothing for DELETE yet, so the callback is not called.
	 */
	void delete(String url, RequestCallback callback) {
		send(url, "", HttpMethod.Delete, callback);
	}

	private void send(String url, String data, HttpMethod method, RequestCallback callback) {
		// onStart runs before the request is handed on, so the caller's start state is in place
		// before any response callback.
		callback.onStart();
		HttpClient2.getInstance(context).request(url, data, method, callback, storeId, ordStoreId);
	}

	void setUnauthorizedAdapter(Unauthorized401Adapter adapter) {
		unauthorizedAdapter = adapter;
	}

	void onUnauthorized() {
		handleUnauthorized(context);
	}

	void handleUnauthorized(Context context) {
		// Only the last adapter set is used, and setting null brings back the login redirect.
		if (unauthorizedAdapter != null) {
			unauthorizedAdapter.onUnauthorized();
		} else {
			BaseHttpCallback.redirectToLogin(context);
		}
	}
}
