/*
 * Two hooks that SimpleOrderDetailsCallback calls: onStart on success and onFinish on failure.
 */
package cn.com.miroro.mobile.order.details;

public interface SimpleDetailsListener {

	void onStart();

	void onFinish();
}
