/*
 * Requests one page of orders by posting to the order list endpoint with a start offset and count,
 * and delivers the outcome through OrderListRequestCallback.
 */
package cn.com.miroro.mobile.order.list;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

public class OrderListService {

	/**
	 * A static flag shared across screens. It is set true when details returns code 224, read in
	 * OnlineOrdersActivity.onResume, and cleared when a load or a login starts.
	 */
	public static boolean needReload=false;
	/**
	 * The context argument is not kept; each request uses the context passed to requestOrders.
	 */
	public OrderListService(Context context) {
	}

	public void requestOrders(Context context, int start, int count,OrderListCallback callback) {
		new RequestManager(context).post(ApiEndpoints.ordersListUrl(start,count), new OrderListRequestCallback(OrderListService.this, context, callback));
	}
}
