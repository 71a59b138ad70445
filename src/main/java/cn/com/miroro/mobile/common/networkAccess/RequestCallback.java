/*
 * Base of the callbacks RequestManager drives: onStart before sending, then onResponse or
 * onNetworkError, then onFinish; the package-private constructor keeps direct subclasses in this
 * package.
 */
package cn.com.miroro.mobile.common.networkAccess;

import cn.com.miroro.mobile.common.log.Logger;

public abstract class RequestCallback {

	private static final String TAG = RequestCallback.class.getSimpleName();

	RequestCallback() {

	}

	public void onStart() {
		Logger.printWarning(TAG, "Http Request Start.");
	}

	public void onFinish() {
		Logger.printWarning(TAG, "Http Request Finished.");
	}

	public abstract void onNetworkError(int errorCode, String msg);

	public abstract void onResponse(String response);

}
