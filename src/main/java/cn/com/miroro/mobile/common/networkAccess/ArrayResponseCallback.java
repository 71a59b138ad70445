/*
 * Receives a list request's result: the parsed envelope, a server error code and message, or
 * nothing usable.
 */
package cn.com.miroro.mobile.common.networkAccess;

/**
 * The list form of ObjectResponseCallback, with the same outcome rules.
 */
public interface ArrayResponseCallback<T> {

	void onSuccess(ArrayResponseMessage<T> response);

	void onError(int error, String msg);

	void onFailure();
}
