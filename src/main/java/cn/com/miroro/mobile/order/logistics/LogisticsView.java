/*
 * Display operations that the presenter drives while a logistics request runs and completes.
 */
package cn.com.miroro.mobile.order.logistics;

public interface LogisticsView {
	void showLoading();
	void hideLoading();
	void showNetworkError();
	void showLogistics(LogisticsEntity entity);
	void showLoginPage();
}
