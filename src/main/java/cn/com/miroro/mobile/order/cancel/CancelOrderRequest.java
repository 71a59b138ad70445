/*
 * Sends the cancel body as a POST to the cancel-order endpoint through a new RequestManager. The
 * reply is routed to the listener by way of a CancelOrderCallback.
 */
package cn.com.miroro.mobile.order.cancel;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

public class CancelOrderRequest {
	public static void send(Context context, String postBody, CancelResultListener listener) {
        BusinessCallback callback = new CancelOrderCallback(context, listener, context);
        RequestManager requestManager = new RequestManager(context);
        requestManager.post(ApiEndpoints.cancelOrderUrl(), postBody, callback);
	}
}
