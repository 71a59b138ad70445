/*
 * Connects a LogisticsView to a LogisticsFetcher. loadLogistics shows the loading indicator and
 * starts the request. Each of the three listener callbacks hides the indicator first, then shows
 * data, an error or the login page.
 */
package cn.com.miroro.mobile.order.logistics;

import android.content.Context;

public class LogisticsPresenter implements LogisticsListener {
	private LogisticsView view;
	private LogisticsFetcher fetcher;

	public LogisticsPresenter(Context context, LogisticsView view) {
		this.view = view;
		fetcher = new LogisticsFetcher(context);
	}

	public void loadLogistics(String orderId) {
		view.showLoading();
		fetcher.requestLogistics(orderId, this);
	}

	@Override
	public void onSuccess(LogisticsEntity entity) {
		view.hideLoading();
		view.showLogistics(entity);
	}

	@Override
	public void onError() {
		view.hideLoading();
		view.showNetworkError();
	}

	@Override
	public void onLoginRequired() {
		view.hideLoading();
		view.showLoginPage();
	}
}
