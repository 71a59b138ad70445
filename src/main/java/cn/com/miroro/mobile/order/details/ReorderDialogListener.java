/*
 * Loading-dialog action that starts a reorder. It creates an OrderNetworkClient on the stored
 * context and requests the latest items for the order. ReorderResultHandler gets the dialog, the
 * original order lines and the context so it can match the answer against what was ordered.
 */
package cn.com.miroro.mobile.order.details;

import android.content.Context;

import cn.com.miroro.mobile.common.dialog.ActionListener;
import cn.com.miroro.mobile.common.dialog.DialogManager;

import java.util.List;

class ReorderDialogListener implements ActionListener {
    private final Context context;
    private final String orderId;
    /**
     * Passed on as the request deadline, so a positive value sets both timeouts.
     */
    private final int type;
    private final DialogManager dialog;
    private final List orderLines;

    ReorderDialogListener(Context context, String orderId, int type, DialogManager dialog, List orderLines) {
        this.context = context;
        this.orderId = orderId;
        this.type = type;
        this.dialog = dialog;
        this.orderLines = orderLines;
    }

    @Override
    public void onAction() {
        OrderNetworkClient orderService = new OrderNetworkClient(context);
        final ReorderResultHandler reorderResultHandler = new ReorderResultHandler(this, dialog, orderLines, context);
        orderService.fetchReorderItems(orderId, type, reorderResultHandler);
    }
}
