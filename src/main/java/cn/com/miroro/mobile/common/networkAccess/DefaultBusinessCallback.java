/*
 * Fallback callback that RequestManager uses when a caller passes null; it only logs the outcome
 * at error level and discards the response and error details.
 */
package cn.com.miroro.mobile.common.networkAccess;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;

class DefaultBusinessCallback extends BusinessCallback {

	DefaultBusinessCallback(Context cxt) {
		super(cxt);
	}

	@Override
	public void onSuccess(String response) {
		Logger.printError(RequestManager.TAG,
			"Request success, using default BusinessCallback.");
	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, String msg) {
		Logger.printError(RequestManager.TAG,
			"Request failure, using default BusinessCallback.");
	}

}
