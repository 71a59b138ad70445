/*
 * Receives the server reply to the Alipay order request and, on success, passes the "data" string
 * to AlipayManager.runPayTask to start the SDK payment. Failures are reported with a toast, or,
 * for server code 960, with the order_pay_repeat_msg dialog.
 */
package cn.com.miroro.mobile.pay.alipay;

import android.app.Activity;
import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order callback.
 */
class OrderCallback extends BusinessCallback {

    final AlipayManager manager;

    private final Activity activity;

    OrderCallback(AlipayManager manager, Context context, Activity activity) {
        super(context);
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // A reply that is not JSON or lacks "data" is only logged: no payment starts and the
            // user sees no message.
            String orderInfo = root.getString("data");
            manager.runPayTask(activity, orderInfo);
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        // Server errors are checked first and return, so the error code only matters for them.
        if (errorType == ErrorType.serverError) {
            switch (errorCode) {
                case 960: 
                    CommonUtils.showMapSettingDialog(activity, activity.getResources().getString(R.string.order_pay_repeat_msg), 
                            null, activity.getString(R.string.ok), false, true, new NoopDialogCallback(this));
                    break;
                default:
                    CommonUtils.showShortToast(activity, activity.getString(R.string.pay_result_pay_error_default));
                    break;
            }
            return;
        }
        if (errorType == ErrorType.netWorkError) {
            CommonUtils.showShortToast(activity, activity.getString(R.string.network_error));
            return;
        }
        // Any error type that is neither a server nor a network error falls through to the generic
        // pay-error toast.
        CommonUtils.showShortToast(activity, activity.getString(R.string.pay_result_pay_error_default));
    }

}
