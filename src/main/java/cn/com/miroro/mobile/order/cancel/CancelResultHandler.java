/*
 * Acts on cancel outcomes for one CancelOrderActivity: it finishes with a success result,
 * re-enables the done button after a failure, or clears the token and opens login.
 */
package cn.com.miroro.mobile.order.cancel;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.order.list.OrderListService;

class CancelResultHandler implements CancelResultListener {
    final CancelOrderActivity activity;

    CancelResultHandler(CancelOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelSuccess() {
        CommonUtils.showShortToast(activity, activity.getString(R.string.cancel_order_successful));
        // Sets OrderListService's static needReload flag after the cancel succeeds.
        OrderListService.needReload = true;

        Intent intent = new Intent();
        // The screen that started this activity receives this true "cancel_success" extra along
        // with RESULT_OK.
        intent.putExtra("cancel_success", true);//cancel_success：取消成功的标志
        activity.setResult(CancelOrderActivity.RESULT_OK, intent);
        activity.finish();

    }

    @Override
    public void onCancelFailed(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            CommonUtils.showShortToast(activity, errorMessage);
        }
        activity.doneView.setClickable(true);
    }

    @Override
    public void onLoginRequired() {
        // The stored token is blanked before login starts. Request code 902 is the one
        // CancelOrderActivity.onActivityResult checks.
        UserInfoEntity.getInstance(activity).setToken("");
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 902);
    }
}
