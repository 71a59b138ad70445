/*
 * Issues the order-details screen's network requests. Each request method builds a fresh
 * RequestManager on the stored context and posts to an ApiEndpoints URL. The caller's listener is
 * wrapped in a BusinessCallback subclass that converts the response. showReorderDialog instead
 * sets up a loading dialog whose action later calls fetchReorderItems.
 */
package cn.com.miroro.mobile.order.details;

import android.app.Activity;
import android.content.Context;

import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.order.OrderLine;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNetworkClient {

    private Context context;

    public OrderNetworkClient(Context context) {
        this.context = context;
    }

    public void fetchReorderItems(String orderId, int deadline, ReorderView reorderListener) {
        Context context = this.context;
        RequestManager requestManager = new RequestManager(context);
        ReorderResponseCallback orderDetailCallback = new ReorderResponseCallback(this, context, reorderListener);
        // A deadline of zero or less keeps the RequestManager's default timeouts; a positive value
        // is used for both timeout arguments.
        if (deadline > 0) {
            requestManager.setTimeouts(deadline, deadline);
        }
        String latestOrderUrl = ApiEndpoints.latestOrderUrl(orderId);
        requestManager.post(latestOrderUrl, orderDetailCallback);
    }

    /**
     * Casts the context to Activity, so callers must pass one. The request itself runs in
     * ReorderDialogListener.onAction, registered as the loading callback, and cancel is wired to a
     * no-op listener.
     */
    public static void showReorderDialog(Context context, final String orderId,
        final List<OrderLine> orderLines, final int deadline) {
        DialogManager dialog = new DialogManager((Activity) context);
        dialog.showLoading();
        ReorderDialogListener reorderDialogListener = new ReorderDialogListener(context, orderId, deadline, dialog, orderLines);
        dialog.setCancelCallback(new DefaultDialogListener());
        dialog.setLoadingCallback(reorderDialogListener);
    }

    public void fetchOrderDetail(String orderId, int type, OrderDetailsView orderDetailsListener) {
        RequestManager requestManager = new RequestManager(context);
        OrderLoadCallback orderDetailCallback = new OrderLoadCallback(this, context, orderDetailsListener);
        // Type 1 posts to the order-detail URL built from the id, with no body. Any other type
        // posts {"orderId": id} to the reject-confirm URL. Both paths answer through
        // OrderLoadCallback.
        if (type == 1) {
            requestManager.post(ApiEndpoints.orderDetailUrl(orderId), orderDetailCallback);
        } else {
            JSONObject orderInfoJson = new JSONObject();
            try {
                orderInfoJson.put("orderId", orderId);
            } catch (JSONException e) {
                Logger.logException(e);
            }
            requestManager.post(ApiEndpoints.rejectConfirmUrl(), orderInfoJson.toString(),
                orderDetailCallback);
        }
    }

    /**
     * params must already be a JSON string.
     */
    public void deleteOrder(String params, OrderDetailsListener orderDetailsListener) {
        Context context = this.context;
        RequestManager requestManager = new RequestManager(context);
        OrderDetailsCallback deleteOrderCallback = new OrderDetailsCallback(this, context, orderDetailsListener);
        requestManager.post(ApiEndpoints.deleteOrderUrl(), params, deleteOrderCallback);
    }

    public void returnOrder(String params, SimpleDetailsListener returnSuccessHandler) {
        Context context = this.context;
        RequestManager requestManager = new RequestManager(context);
        SimpleOrderDetailsCallback returnOrderCallback = new SimpleOrderDetailsCallback(this, context, returnSuccessHandler);
        requestManager.post(ApiEndpoints.returnOrderUrl(), params, returnOrderCallback);
    }
}
