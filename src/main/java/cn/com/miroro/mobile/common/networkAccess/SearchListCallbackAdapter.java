/*
 * Connects the raw RequestCallback events of one search request to a SearchListCallback and keeps
 * the class the body is parsed into.
 */
package cn.com.miroro.mobile.common.networkAccess;

/**
 * Receives the raw result of a HttpForWalmartClient request and hands the body to the client,
 * which parses it into cls and calls the SearchListCallback. Any network error ends in onFailure; a 401
 * first goes to the client's unauthorized handling.
 */
class SearchListCallbackAdapter<T> extends RequestCallback {

	final HttpForWalmartClient<T> outer;

	private final SearchListCallback<T> callback;

	private final Class<?> cls;

	SearchListCallbackAdapter(HttpForWalmartClient<T> outer, SearchListCallback<T> callback, Class<?> cls) {
		this.outer = outer;
		this.callback = callback;
		this.cls = cls;
	}

	@Override
	public void onResponse(String response) {
		outer.dealWithSearchListCallback(response, callback, cls);
	}

	@Override
	public void onNetworkError(int errorCode, String msg) {
		// A 401 still ends in onFailure after the unauthorized handling, so the caller hears of
		// every network error.
		if (errorCode == 401) {
			outer.httpHelper.onUnauthorized();
		}
		callback.onFailure();
	}
}
