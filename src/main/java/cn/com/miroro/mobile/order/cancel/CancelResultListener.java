/*
 * Three outcomes of a cancel request: success, failure with a message, or login required.
 */
package cn.com.miroro.mobile.order.cancel;

public interface CancelResultListener {
	void onCancelSuccess();
	void onCancelFailed(String errorMessage);
	void onLoginRequired();
}
