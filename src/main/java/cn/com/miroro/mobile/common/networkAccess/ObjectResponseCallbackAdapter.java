/*
 * Connects the raw RequestCallback events of one object request to an ObjectResponseCallback and
 * keeps the class the body is parsed into.
 */
package cn.com.miroro.mobile.common.networkAccess;

/**
 * Receives the raw result of a HttpForWalmartClient request and hands the body to the client,
 * which parses it into cls and calls the ObjectResponseCallback. Any network error ends in onFailure; a 401
 * first goes to the client's unauthorized handling.
 */
class ObjectResponseCallbackAdapter<T> extends RequestCallback {

	final HttpForWalmartClient<T> outer;

	private final ObjectResponseCallback<T> callback;

	private final Class<?> cls;

	ObjectResponseCallbackAdapter(HttpForWalmartClient<T> outer, ObjectResponseCallback<T> callback, Class<?> cls) {
		this.outer = outer;
		this.callback = callback;
		this.cls = cls;
	}

	@Override
	public void onResponse(String response) {
		outer.dealWithObjectCallback(response, callback, cls);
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
