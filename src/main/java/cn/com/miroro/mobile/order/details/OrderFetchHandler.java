/*
 * Applies an order-detail fetch result to the details activity. Success clears orderRefreshing,
 * binds the order and hides the loader. onStart and any error status other than 1004 show the
 * dialog's network-error state, while 1004 hides that state, sets result 224 and closes the
 * activity. onFinish, reached from OrderLoadCallback.handleUnauthorized, clears the stored token
 * and opens LoginActivity for result 209.
 */
package cn.com.miroro.mobile.order.details;

import android.content.Intent;

import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.order.OrderEntity;

class OrderFetchHandler implements OrderDetailsView {
    final OrderActionDialogListener owner;
    private final DialogManager dialog;

    OrderFetchHandler(OrderActionDialogListener owner, DialogManager dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(OrderEntity orderEntity) {
        // Ignores results that arrive once the activity is finishing.
        if (!owner.activity.isFinishing()) {
            owner.activity.orderRefreshing = false;
            owner.activity.bindOrder(orderEntity);
            dialog.hideLoading();
        }
    }

    @Override
    public void onStart() {
        if (!owner.activity.isFinishing()) {
            dialog.showNetworkError();
        }
    }

    @Override
    public void onError(int statusCode, String errorMsg) {
        if (!owner.activity.isFinishing()) {
            switch (statusCode) {
                case 1004:
                    dialog.hideNetworkError();
                    owner.activity.setResult(224);
                    owner.activity.finish();
                    break;
                default:
                    dialog.showNetworkError();
                    break;

            }
        }
    }

    @Override
    public void onFinish() {
        dialog.dismissNetworkError();
        UserInfoEntity.getInstance(owner.activity).setToken("");
        Intent intent = new Intent(owner.activity, LoginActivity.class);
        owner.activity.startActivityForResult(intent, 209);
    }
}
