/*
 * Handles the return-order result for the details screen. onStart toasts success, sets
 * OrderListService.needReload and opens ReturnHistoryActivity with the order's id, store id and
 * type. onFinish shows a network-error toast, and both skip work once the activity is finishing.
 */
package cn.com.miroro.mobile.order.details;

import android.content.Intent;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.order.list.OrderListService;
import cn.com.miroro.mobile.order.returnhistory.ReturnHistoryActivity;

class ReturnSuccessHandler implements SimpleDetailsListener {
    final OrderDetailsActivity activity;

    ReturnSuccessHandler(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (!activity.isFinishing()) {
            // jump to return history page
            Intent intent;
            CommonUtils.showShortToast(activity, activity.getString(R.string.return_order_successful));
            OrderListService.needReload = true;
            intent = new Intent(activity, ReturnHistoryActivity.class);

            // Reads the activity's loaded order, so orderEntity must already be bound.
            intent.putExtra("orderId", activity.orderEntity.getOrder().getOrderId());
            intent.putExtra("storeId", activity.orderEntity.getOrder().getStoreId());
            intent.putExtra("orderType", activity.orderEntity.getOrder().getOrderType());

            activity.startActivity(intent);
        }
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            CommonUtils.showLongToast(activity, activity.getResources().getString(R.string.network_error));
        }
    }
}
