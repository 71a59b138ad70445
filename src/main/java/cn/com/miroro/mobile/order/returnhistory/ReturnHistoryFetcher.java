/*
 * Posts a request for an order's return list. Each call creates a new RequestManager and a
 * ReturnHistoryCallback that reports to the given listener.
 */
package cn.com.miroro.mobile.order.returnhistory;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

public class ReturnHistoryFetcher {
	private Context context;

	public ReturnHistoryFetcher(Context context) {
		this.context = context;
	}

	public void fetchReturnHistory(String orderId, ReturnHistoryListener listener) {
		RequestManager requestManager = new RequestManager(context);

		ReturnHistoryCallback callback = new ReturnHistoryCallback(this, context, listener);

		String url = ApiEndpoints.orderReturnListUrl(orderId);


		requestManager.post(url, callback);
	}
}
