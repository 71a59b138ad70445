/*
 * Confirm action of the delete-order dialog. It reads the id of the order loaded in the activity
 * and wraps it as the JSON body {"orderId": id}. It then posts that through a new
 * OrderNetworkClient, with a DeleteOrderHandler that reports the outcome through the same dialog.
 */
package cn.com.miroro.mobile.order.details;

import cn.com.miroro.mobile.common.dialog.ActionListener;
import cn.com.miroro.mobile.common.dialog.DialogManager;

import com.google.gson.JsonObject;

class DeleteOrderDialogListener implements ActionListener {
    final OrderDetailsActivity activity;
    private final DialogManager dialog;

    DeleteOrderDialogListener(OrderDetailsActivity activity, DialogManager dialogManager) {
        this.activity = activity;
        dialog = dialogManager;
    }

    @Override
    public void onAction() {
        // Requires the activity's orderEntity and its order to be bound before the user confirms.
        String orderId = activity.orderEntity.getOrder().getOrderId();
        JsonObject params = new JsonObject();
        params.addProperty("orderId", orderId);
        OrderNetworkClient orderNetworkClient = new OrderNetworkClient(activity);
        orderNetworkClient.deleteOrder(params.toString(), new DeleteOrderHandler(this, dialog));
    }
}
