/*
 * Dialog action that re-requests the current order's details. It takes the order id from the
 * activity's launch-intent extra "orderId" and fetches with the stored request type. The result
 * goes to an OrderFetchHandler that shares this dialog.
 */
package cn.com.miroro.mobile.order.details;

import cn.com.miroro.mobile.common.dialog.ActionListener;
import cn.com.miroro.mobile.common.dialog.DialogManager;

class OrderActionDialogListener implements ActionListener {
    final OrderDetailsActivity activity;
    private final DialogManager dialog;
    private final int requestType;

    OrderActionDialogListener(OrderDetailsActivity activity, int requestType, DialogManager dialogManager) {
        this.activity = activity;
        this.requestType = requestType;
        dialog = dialogManager;
    }

    @Override
    public void onAction() {
        String orderId = activity.getIntent().getStringExtra("orderId");
        activity.orderDetailsHelper.fetchOrderDetail(orderId, requestType, new OrderFetchHandler(this, dialog));
    }
}
