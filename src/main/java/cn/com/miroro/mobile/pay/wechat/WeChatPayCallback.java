/*
 * Handles the server reply carrying WeChat prepay parameters. On success, it reads prepayId,
 * nonceStr, timestamp, sign, appId and mchId from "data" and passes them to sendPayRequest, with
 * mchId becoming the partner id. Failures show a toast or the repeat-order dialog, and onFinish
 * closes the loading dialog that WeChatPay.pay opened.
 */
package cn.com.miroro.mobile.pay.wechat;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

class WeChatPayCallback extends BusinessCallback {

    final WeChatPay wechatPay;

    WeChatPayCallback(WeChatPay wechatPay, Context context) {
        super(context);
        this.wechatPay = wechatPay;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject root = new JSONObject(result);
            JSONObject dataJson = root.getJSONObject("data");
            // Every key is required: a missing one throws JSONException, so no request reaches
            // WeChat and the generic pay-error toast is shown.
            String prepayId = dataJson.getString("prepayId");
            String nonceStr = dataJson.getString("nonceStr");
            String timeStamp = dataJson.getString("timestamp");
            String sign = dataJson.getString("sign");
            String appId = dataJson.getString("appId");
            String partnerId = dataJson.getString("mchId");
            wechatPay.sendPayRequest(prepayId, nonceStr, timeStamp, sign, appId, partnerId);
        } catch (JSONException e) {
            Logger.logException(e);
            CommonUtils.showShortToast(wechatPay.activity, wechatPay.activity.getString(R.string.pay_result_pay_error_default));
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        if (errorType == ErrorType.serverError) {
            switch (errorCode) {
                case 960: 
                    CommonUtils.showMapSettingDialog(wechatPay.activity, wechatPay.activity.getResources().getString(R.string.order_pay_repeat_msg), 
                            null, wechatPay.activity.getString(R.string.ok), false, true, null);
                    break;
                default:
                    CommonUtils.showShortToast(wechatPay.activity, wechatPay.activity.getString(R.string.pay_result_pay_error_default));
                    break;
            }
            return;
        }
        // Every non-server error, not only a network error, gets the network-error toast.
        CommonUtils.showShortToast(wechatPay.activity, wechatPay.activity.getString(R.string.network_error));
    }

    @Override
    public void onFinish() {
        // Dismisses after the base finish handling; the callback is only created after
        // WeChatPay.init built loadingDialog, so the field is set here.
        super.onFinish();
        wechatPay.loadingDialog.dismiss();
    }

}
