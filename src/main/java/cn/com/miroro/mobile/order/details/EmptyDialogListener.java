/*
 * Cancel callback bound to an order-details activity that ignores cancellation; the stored
 * activity is never read here.
 */
package cn.com.miroro.mobile.order.details;

import cn.com.miroro.mobile.common.dialog.CancelListener;

class EmptyDialogListener implements CancelListener {
    final OrderDetailsActivity activity;

    EmptyDialogListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
}
