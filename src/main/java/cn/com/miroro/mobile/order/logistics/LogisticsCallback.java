/*
 * Turns the reply to an order-tracking request into a call on a LogisticsListener. A successful
 * reply is parsed as JSON, and its "data" object goes to the owning LogisticsFetcher for
 * conversion. The result reaches onSuccess, while malformed JSON is routed through handleError as
 * a server error. Failures map to onError, and refused tokens map to onLoginRequired.
 */
package cn.com.miroro.mobile.order.logistics;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import org.json.JSONException;
import org.json.JSONObject;

class LogisticsCallback extends BusinessCallback {
	final LogisticsFetcher fetcher;
	private final LogisticsListener listener;

	LogisticsCallback(LogisticsFetcher fetcher, Context context, LogisticsListener listener) {
		super(context);
		this.fetcher = fetcher;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String message) {
		try {
			JSONObject response = new JSONObject(message);
			if (response != null) {
				JSONObject dataObj = response.getJSONObject("data");
				if (dataObj != null) {
					listener.onSuccess(fetcher.parseLogistics(dataObj));
					return;
				}
			}
			this.handleError(ErrorType.serverError, -999, "");
		} catch (JSONException jsonExp) {
			Logger.logException(jsonExp);
			// A parse failure is not sent to the listener directly; it goes through the base
			// class's handleError with code -999 and an empty message.
			this.handleError(ErrorType.serverError, -999, "");
		}
	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, String errorMsg) {
		// Every failure kind collapses into the single onError callback, and the type, code and
		// message are dropped.
		listener.onError();
	}

	/**
	 * A refused token reaches the listener as a login requirement.
	 */
	@Override
	protected void handleUnauthorized() {
		listener.onLoginRequired();
	}

}
