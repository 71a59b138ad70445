/*
 * Adapts a BusinessCallback for the order list request to an OrderListCallback. It parses the
 * response and sends failures and unauthorized replies to separate hooks.
 */
package cn.com.miroro.mobile.order.list;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.parser.ResponseParser;
import cn.com.miroro.mobile.order.OrderEntityResponse;

class OrderListRequestCallback extends BusinessCallback {
	final OrderListService service;
	private final OrderListCallback callback;

	OrderListRequestCallback(OrderListService service, Context context, OrderListCallback callback) {
		super(context);

		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String result) {
		OrderEntityResponse orderResponse = ResponseParser.parseOrderResponse(result);
		
		// Orders and their order lines arrive as separate lists and are combined into OrderEntity
		// objects before they are delivered.
		callback. onLoaded(OrderEntityResponse.getOrderEntityList(orderResponse.getOrders(), orderResponse.getOrderLines()));
	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, final String responseCode) {
		callback.onError();
	}

	@Override
	protected void handleUnauthorized() {
		// Unauthorized replies are routed to onLoginRequired so that the caller can send the user
		// to log in.
		callback.onLoginRequired();
	}
}
