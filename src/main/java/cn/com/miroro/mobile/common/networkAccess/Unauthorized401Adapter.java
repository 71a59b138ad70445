/*
 * Wraps the client's Unauthorized401Callback so that HttpHelper can call it when a 401 arrives.
 */
package cn.com.miroro.mobile.common.networkAccess;

/**
 * Hands a 401 that HttpHelper sees for the client to the callback the client was given.
 */
class Unauthorized401Adapter {

	/**
	 * Kept next to the callback; onUnauthorized does not read it.
	 */
	final HttpForWalmartClient<?> outer;

	private final Unauthorized401Callback callback;

	Unauthorized401Adapter(HttpForWalmartClient<?> outer, Unauthorized401Callback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	void onUnauthorized() {
		callback.onUnauthorized();
	}
}
