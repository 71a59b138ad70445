/*
 * Posts feedback to the app review endpoint.
 */
package cn.com.miroro.mobile.account.feedBack;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

/**
 * Sends a feedback entry, a JSON text with "title" and "content", to the server.
 */
public class FeedbackService {

	/**
	 * Returns at once; the outcome arrives only through the callback. params is sent as given,
	 * without checks.
	 */
	public static void sendFeedback(Context context, String params, FeedbackResultCallback callback) {
		// A new RequestManager is made for each submission.
		RequestManager requestManager = new RequestManager(context);
		requestManager.post(ApiEndpoints.appReviewAddUrl(), params, new FeedbackRequestCallback(context, callback));
	}
}
