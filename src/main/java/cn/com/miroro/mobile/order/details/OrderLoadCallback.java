/*
 * Adapts the order-detail response to an OrderDetailsView. A body that parses to an order goes to
 * onSuccess, and status 1004 goes to onError. An unparsable body or any other failure goes to
 * onStart, and handleUnauthorized goes to onFinish.
 */
package cn.com.miroro.mobile.order.details;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.ResponseParser;
import cn.com.miroro.mobile.order.OrderEntity;

class OrderLoadCallback extends BusinessCallback {
    final OrderNetworkClient owner;
    private final OrderDetailsView callback;

    OrderLoadCallback(OrderNetworkClient owner, Context context, OrderDetailsView orderDetailsListener) {
        super(context);
        this.owner = owner;
        callback = orderDetailsListener;
    }

    @Override
    public void onSuccess(String response) {
        OrderEntity orderEntity = ResponseParser.parseOrderDetail(response);
        if (orderEntity != null) {
            callback.onSuccess(orderEntity);
        } else {
            callback.onStart();
        }
    }

    @Override
    public void onFailure(BusinessCallback.ErrorType errorType, int statusCode, String errorMsg) {
        if (1004 == statusCode) {
            callback.onError(statusCode, errorMsg);
        } else {
            callback.onStart();
        }
    }

    /**
     * With OrderFetchHandler as the view, onFinish clears the token and opens the login screen.
     */
    @Override
    protected void handleUnauthorized() {
        callback.onFinish();
    }
}
