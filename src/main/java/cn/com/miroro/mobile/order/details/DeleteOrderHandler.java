/*
 * Receives the delete-order outcome for the details screen. onStart is the success path: it hides
 * the loader, toasts success, sets OrderListService.needReload and closes the activity. onError
 * shows the dialog's network-error state and a long toast. onFinish dismisses the loader without
 * any check.
 */
package cn.com.miroro.mobile.order.details;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.order.list.OrderListService;

class DeleteOrderHandler implements OrderDetailsListener {
    final DeleteOrderDialogListener owner;
    private final DialogManager dialog;

    DeleteOrderHandler(DeleteOrderDialogListener owner, DialogManager dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        // Skips UI work once the activity is finishing, because the response can arrive after the
        // screen is closing.
        if (!owner.activity.isFinishing()) {
            dialog.hideLoading();
            CommonUtils.showShortToast(owner.activity, owner.activity.getString(R.string.delete_order_successful));
            OrderListService.needReload = true;
            owner.activity.finish();
        }
    }

    @Override
    public void onError() {
        if (!owner.activity.isFinishing()) {
            dialog.showNetworkError();
            CommonUtils.showLongToast(owner.activity, owner.activity.getResources().getString(R.string.connection_result));
        }
    }

    @Override
    public void onFinish() {
        dialog.dismissLoading();
    }
}
