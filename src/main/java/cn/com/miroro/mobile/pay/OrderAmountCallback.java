/*
 * Network callback for the trade-number request. onSuccess reads data.tn from the JSON reply into
 * the activity's tradeNo. It then either closes the screen or marks the data as loaded and starts
 * payment if the advertisement check passes. It shares dataLoaded and payInProgress with
 * AdvertiseHandler, so only one of the two paths calls startUnionPay. onFailure picks the toast by
 * error type and always closes the screen.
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
 * Receives the UnionPay trade number for the order amount. UnionPay starts once the advertisement
 * has been shown long enough as well; a missing number or an error closes the screen.
 */
class OrderAmountCallback extends BusinessCallback {

    final BoCommAdvertiseActivity activity;

    OrderAmountCallback(BoCommAdvertiseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        JsonFieldReader fieldReader = new JsonFieldReader();
        // Any parse failure is only logged; tradeNo then keeps whatever value it had, and if that
        // value is empty the check below closes the screen.
        try {
            JSONObject dataObject = fieldReader.getJsonObject(new JSONObject(response), "data");
            activity.tradeNo = fieldReader.getString(dataObject, "tn");
        } catch (Exception e) {
            Logger.logException(e);
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing "tn" and an empty one both end
        // the flow with the default payment error.
        if (TextUtils.isEmpty(activity.tradeNo)) {
            CommonUtils.showShortToast(activity, activity.getString(R.string.pay_result_pay_error_default));
            activity.closeActivity();
            return;
        }
        // dataLoaded is recorded only once a non-empty trade number is held.
        activity.dataLoaded = true;
        if (activity.isAdReady() && !activity.payInProgress) {
            activity.payInProgress = true;
            activity.startUnionPay();
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        // Only network errors get the network message; every other error type shows the default
        // payment error.
        if (errorType == ErrorType.netWorkError) {
            CommonUtils.showShortToast(activity, activity.getString(R.string.network_error));
        } else {
            CommonUtils.showShortToast(activity, activity.getString(R.string.pay_result_pay_error_default));
        }
        activity.closeActivity();
    }

    /**
     * The login screen opens above this one; onResume closes this screen when the user comes
     * back.
     */
    @Override
    protected void handleUnauthorized() {
        // The flag is set before the base handling, so onResume finds it when the user returns
        // from login.
        activity.forceLogin = true;
        super.handleUnauthorized();
    }

}
