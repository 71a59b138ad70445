/*
 * Relays a BusinessCallback network outcome to an OrderDetailsListener. Success calls onStart,
 * failure calls onError, and finish runs the base handling before the listener's onFinish. The
 * response body and error details are not passed on.
 */
package cn.com.miroro.mobile.order.details;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

class OrderDetailsCallback extends BusinessCallback {
	final OrderNetworkClient presenter;
	
	private final OrderDetailsListener callback;

	OrderDetailsCallback(OrderNetworkClient presenter, Context context, OrderDetailsListener callback) {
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
		callback.onError();
	}

	@Override
	public void onFinish() {

		super.onFinish();
		callback.onFinish();
	}
}
