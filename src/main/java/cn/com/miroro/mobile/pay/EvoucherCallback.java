/*
 * Handles the reply to an e-voucher request for the pay result screen. On success, the JSON "data"
 * object is mapped with Gson onto an EvoucherEntity stored in the activity. The share image is
 * then shown or hidden depending on whether a voucher came back. Failures show a network-exception
 * toast, except server code 1000, which only hides the share image.
 */
package cn.com.miroro.mobile.pay;

import android.content.Context;
import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.reference.EvoucherEntity;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evoucher callback.
 */
class EvoucherCallback extends BusinessCallback {

    final PayResultActivity activity;

    EvoucherCallback(PayResultActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // A reply that is not JSON, or that lacks a "data" object, throws JSONException before
            // Gson runs, so the voucher field and the share image keep their previous state.
            JSONObject root = new JSONObject(response);
            JSONObject dataJson = root.getJSONObject("data");
            Gson gson = new Gson();
            activity.referenceEvoucher = gson.fromJson(dataJson.toString(), EvoucherEntity.class);
            if (activity.referenceEvoucher != null) {
                activity.shareImage.setVisibility(View.VISIBLE);
            } else {
                activity.shareImage.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A malformed reply is logged like the other callbacks.
            Logger.logException(e);
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        if (errorType == ErrorType.netWorkError) {
            CommonUtils.showShortToast(activity, activity.getString(R.string.home_page_network_exception));
            return;
        }
        switch (errorCode) {
            case 1000:
                activity.shareImage.setVisibility(View.GONE);
                break;
            default:
                CommonUtils.showShortToast(activity, activity.getString(R.string.home_page_network_exception));
                break;
        }
    }

}
