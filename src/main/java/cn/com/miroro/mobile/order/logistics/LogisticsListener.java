/*
 * Receives the single outcome of a logistics request, which is data, a failure or a demand to log
 * in.
 */
package cn.com.miroro.mobile.order.logistics;

public interface LogisticsListener {
	void onSuccess(LogisticsEntity entity);
	void onError();
	void onLoginRequired();
}
