/*
 * Result of one feedback submission.
 */
package cn.com.miroro.mobile.account.feedBack;

/**
 * FeedbackService calls exactly one of these per submission.
 */
public interface FeedbackResultCallback {

	void onSuccess();

	void onFailure(int statusCode, String message);
}
