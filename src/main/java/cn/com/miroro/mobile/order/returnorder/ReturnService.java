/*
 * Each call builds its own RequestManager and posts JSON, and results arrive only through the
 * callbacks. fetchReturnedQuantity sends orderId and productId and routes the reply through
 * TotalQuantityCallback. submitReturn posts a body the caller has already built and routes the
 * reply through ReturnResponseCallback.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.content.Context;

import com.google.gson.JsonObject;

import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

/**
 * Handles the networking for the return module: fetching returned quantity and
 * posting return request
 */
public class ReturnService {

	public static void fetchReturnedQuantity(Context context, String orderId, long productId, ReturnQuantityListener listener) {
		RequestManager requestManager = new RequestManager(context);
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("orderId", orderId);
		jsonObject.addProperty("productId", productId);
		String jsonBody = jsonObject.toString();
		// The same context serves as the request context and as the one used for the failure
		// toast.
		requestManager.post(ApiEndpoints.returnedInfoUrl(), jsonBody, new TotalQuantityCallback(context, listener, context));

	}

	/**
	 * @param jsonBody
	 *            Request body
	 */
	public static void submitReturn(Context context, String jsonBody, ReturnSubmitListener listener) {
		RequestManager requestManager = new RequestManager(context);
		requestManager.post(ApiEndpoints.createReturnUrl(), jsonBody, new ReturnResponseCallback(context, listener));
	}
}
