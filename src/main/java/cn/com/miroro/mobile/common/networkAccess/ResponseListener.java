/*
 * Receives HttpRequester results on the thread of ResponseHandler's Looper.
 */
package cn.com.miroro.mobile.common.networkAccess;

public interface ResponseListener {

	void onSuccess(String response);

	void onFailure(String msg);

}
