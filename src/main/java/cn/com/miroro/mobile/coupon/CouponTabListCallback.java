/*
 * Turns the raw tab-list response into CouponTabInfo objects and reports to a CouponTabListener.
 * Parsed tabs go to onSuccess, transport failures to onFailure without their details, and an
 * unauthorized response to onLoginRequired. CouponApi.requestCouponTabs creates one for each
 * request.
 */
package cn.com.miroro.mobile.coupon;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponTabListCallback extends BusinessCallback {

    final CouponApi api;
    private final CouponTabListener callback;

    CouponTabListCallback(CouponApi api, Context context, CouponTabListener callback) {
        super(context);
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // A body that is not a JSON object, or that lacks a "data" array, throws
            // JSONException. The exception is logged and reported through handleError as a server
            // error with status -999 and an empty message.
            JSONObject jResult = new JSONObject(response);
            if (jResult != null) {
                // jResult get data
                JSONArray tabArr = jResult.getJSONArray("data");
                if (null != tabArr) {
                    // The list goes to the listener as parsed; CouponLoadCallback treats a null or
                    // empty list as no data.
                    List<CouponTabInfo> tabInfos = ResponseParser.parseCouponTabs(tabArr);
                    callback.onSuccess(tabInfos);
                    return;
                }
            }
            handleError(ErrorType.serverError, -999, "");
        } catch (JSONException ex) {
            Logger.logException(ex);
            handleError(ErrorType.serverError, -999, "");
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int statusCode, String errorInfo) {
        callback.onFailure();
    }

    @Override
    protected void handleUnauthorized() {
        callback.onLoginRequired();
    }
}
