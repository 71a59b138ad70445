/*
 * Receives an object request's outcome: the parsed envelope, the server's error code and message,
 * or nothing usable.
 */
package cn.com.miroro.mobile.common.networkAccess;

/**
 * HttpForWalmartClient calls exactly one of these per object request: onSuccess for error 0,
 * onError with the server's code and message otherwise, onFailure when nothing usable came back.
 */
public interface ObjectResponseCallback<T> {

	void onSuccess(ObjResponseMessage<T> response);

	void onError(int error, String msg);

	void onFailure();
}
