/*
 * Adapts BusinessCallback's outcomes for a feedback request to the two FeedbackResultCallback
 * methods.
 */
package cn.com.miroro.mobile.account.feedBack;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

/**
 * Turns the feedback request's outcome into the FeedbackResultCallback calls. Network and server
 * errors both end in onFailure with their code and message.
 */
class FeedbackRequestCallback extends BusinessCallback {

	private final FeedbackResultCallback callback;

	FeedbackRequestCallback(Context context, FeedbackResultCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public void onSuccess(String response) {
		callback.onSuccess();
	}

	@Override
	public void onFailure(ErrorType type, int errorCode, String msg) {
		// The error type is dropped; callers see only the code and message.
		callback.onFailure(errorCode, msg);
	}
}
