/*
 * Receives the outcome of the SSL error report sent by GiftCardRequester and only logs a success
 * or failure message from string resources; neither outcome changes the screen.
 */
package cn.com.miroro.mobile.giftcard;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.feedBack.FeedbackResultCallback;
import cn.com.miroro.mobile.common.log.Logger;

class ErrorFeedbackCallback implements FeedbackResultCallback {
	final GiftCardRequester requester;
	
	ErrorFeedbackCallback(GiftCardRequester requester) {
		this.requester = requester;
	}
	
	@Override
	public void onSuccess() {
		Logger.printWarning(requester.activity.getResources().getString(R.string.error_feedback_success));
	}

	@Override
	public void onFailure(int code, String error_msg) {
		Logger.printWarning(requester.activity.getResources().getString(R.string.error_feedback_failed));
	}
}
