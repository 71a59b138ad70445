/*
 * Parses a shipping-fee response and stores its threshold and discount strings in the app
 * configuration singleton. Failed requests are ignored, so nothing is stored and nothing is shown.
 */
package cn.com.miroro.mobile.welcome;

import android.content.Context;

import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import org.json.JSONObject;

class ShippingFeeCallback extends BusinessCallback {
    final WelcomeActivity activity;

    ShippingFeeCallback(WelcomeActivity welcomeActivity, Context context) {
        super(context);
        this.activity = welcomeActivity;
    }

    @Override
    public void onSuccess(String response) {
        JsonFieldReader reader = new JsonFieldReader();
        try {
            // This reads data.threshold and data.discount. Any exception while parsing or storing
            // is logged, and setShippingFee is then skipped.
            JSONObject data = reader.getJsonObject(new JSONObject(response), "data");
            String threshold = reader.getString(data, "threshold");
            String discount = reader.getString(data, "discount");
            WalmartConfig.getInstance(this.activity).setShippingFee(this.activity, threshold, discount);
            return;
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onFailure(BusinessCallback.ErrorType errorType, int errorCode, String errorMessage) {
    }
}
