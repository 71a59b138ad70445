/*
 * Three no-argument hooks that OrderDetailsCallback calls on success, failure and finish.
 */
package cn.com.miroro.mobile.order.details;

public interface OrderDetailsListener {

	void onStart();

	void onError();

	void onFinish();
}
