/*
 * Relays a BusinessCallback outcome to a SimpleDetailsListener: success calls onStart and failure
 * calls onFinish. onFinish is not overridden here, so only the base class's finish handling runs
 * at the end. The response body and error details are dropped.
 */
package cn.com.miroro.mobile.order.details;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

class SimpleOrderDetailsCallback extends BusinessCallback {
	final OrderNetworkClient presenter;
	
	private final SimpleDetailsListener callback;

	SimpleOrderDetailsCallback(OrderNetworkClient presenter, Context context, SimpleDetailsListener callback) {
		super(context);

		this.presenter=presenter;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String result) {
		callback.onStart();
	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, final String responseCode) {
		callback.onFinish();

	}
}
