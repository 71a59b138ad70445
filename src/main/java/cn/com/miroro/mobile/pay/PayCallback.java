/*
 * Handles the server reply that supplies a UnionPay transaction number (tn) to the pay activity,
 * storing it in unionPayTn. A non-empty tn either calls startUnionPay at once or, in delayed mode,
 * schedules DelayedFinishRunnable so the advertisement stays up at least one second after
 * requestTime. An empty tn, a parse error, a failure or a cancel all end the advertisement step
 * with a false result.
 */
package cn.com.miroro.mobile.pay;

import android.content.Context;
import android.text.TextUtils;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import org.json.JSONObject;

/**
 * Pay callback.
 */
class PayCallback extends BusinessCallback {

    private final boolean delayed;

    final PayActivity activity;

    PayCallback(PayActivity activity, Context context, boolean delayed) {
        super(context);
        this.activity = activity;
        this.delayed = delayed;
    }

    @Override
    public void onSuccess(String response) {
        JsonFieldReader fieldReader = new JsonFieldReader();
        Logger.printWarning("vivi", "TN_Respose=" + response);
        try {
            JSONObject root = new JSONObject(response);
            JSONObject dataObject = fieldReader.getJsonObject(root, "data");
            activity.unionPayTn = fieldReader.getString(dataObject, "tn");
            if (TextUtils.isEmpty(activity.unionPayTn)) {
                CommonUtils.showShortToast(activity, activity.getString(R.string.pay_result_pay_error_default));
                activity.runAfterAdvertise(delayed, false);
                return;
            }
            if (delayed) {
                // Pads the wait to one second after requestTime: if the reply came 300 ms after
                // the request, the runnable waits 700 ms, and a reply after 1000 ms or more waits
                // 0.
                long extraDelay = Math.max(1000L - (System.currentTimeMillis() - activity.requestTime), 0);
                // requestTime is reset to now, so afterwards it marks when the finishing task was
                // scheduled.
                activity.requestTime = System.currentTimeMillis();
                activity.handler.postDelayed(new DelayedFinishRunnable(this, delayed), extraDelay);
            } else {
                activity.startUnionPay();
            }
        } catch (Exception e) {
            // A malformed response is logged and ends the advertisement flow without success.
            Logger.logException(e);
            CommonUtils.showShortToast(activity, activity.getString(R.string.pay_result_pay_error_default));
            activity.runAfterAdvertise(delayed, false);
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        // The advertisement step is ended before the error is reported, so every failure path,
        // network errors included, closes it with a false result.
        activity.runAfterAdvertise(delayed, false);

        if (errorType == ErrorType.netWorkError) {
            CommonUtils.showShortToast(activity, activity.getString(R.string.network_error));
            return;
        }

        switch (errorCode) {
            case 960:
                CommonUtils.showMapSettingDialog(activity,
                        activity.getString(R.string.order_pay_repeat_msg), null, activity.getString(R.string.ok), false, true,
                        new DialogCallback(this));
                break;
            default:
                CommonUtils.showShortToast(activity, activity.getString(R.string.pay_result_pay_error_default));
                break;
        }
    }

    protected void onCancel() {
        activity.runAfterAdvertise(delayed, false);
    }

}
