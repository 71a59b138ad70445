/*
 * Callback the countdown calls once its remaining time reaches zero.
 */
package cn.com.miroro.mobile.common.widgets;

public interface OnCountdownListener {

	void onFinish();
}
