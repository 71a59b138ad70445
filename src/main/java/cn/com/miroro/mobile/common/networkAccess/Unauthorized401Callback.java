/*
 * One method, run when a request made by the client gets a 401.
 */
package cn.com.miroro.mobile.common.networkAccess;

/**
 * Set on HttpForWalmartClient to take over a 401 instead of the login screen.
 */
public interface Unauthorized401Callback {

	void onUnauthorized();
}
