package cn.com.miroro.mobile.welcome;

import android.content.Context;

import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import org.json.JSONObject;

/**
 * Saves the shipping fee threshold and discount from the response's "data" object into
 * WalmartConfig.
 */
class ShippingFeeCallback extends BusinessCallback {
    final WelcomeActivity activity;

    ShippingFeeCallback(WelcomeActivity welcomeActivity, Context paramContext) {
        super(paramContext);
        this.activity = welcomeActivity;
    }

    /**
     * Any exception while reading the response is logged, and setShippingFee is then skipped.
     */
    @Override
    public void onSuccess(String paramString) {
        JsonFieldReader localJsonFieldReader = new JsonFieldReader();
        try {
            JSONObject localJSONObject1 = localJsonFieldReader.getJsonObject(new JSONObject(paramString), "data");
            String str1 = localJsonFieldReader.getString(localJSONObject1, "threshold");
            String str2 = localJsonFieldReader.getString(localJSONObject1, "discount");
            WalmartConfig.getInstance(this.activity).setShippingFee(this.activity, str1, str2);
            return;
        } catch (Exception localException) {
            Logger.logException(localException);
        }
    }

    /**
     * A failed request changes nothing. The shipping fee already stored stays in place.
     */
    @Override
    public void onFailure(BusinessCallback.ErrorType paramErrorType, int paramInt, String paramString) {
    }
}
