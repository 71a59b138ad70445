/*
 * Starts a WeChat payment through one shared instance. pay stores the order and registers the app
 * with the WeChat API. If the installed WeChat is new enough, pay shows a loading dialog and posts
 * orderId and amount to the server for a prepay id. WeChatPayCallback then reads the returned
 * parameters, calls sendPayRequest to hand a PayReq to WeChat, and dismisses the dialog when the
 * request finishes. Each pay call overwrites the stored activity and order fields, so the getters
 * expose the latest order.
 */
package cn.com.miroro.mobile.pay.wechat;

import android.app.Activity;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.miroro.mobile.common.log.Logger;

public class WeChatPay {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
    /**
     * Package-visible so WeChatPayCallback can show toasts and dialogs on the activity that
     * started the current payment.
     */
    Activity activity;

    LoadingDialog loadingDialog;// 加载进度对话框
    private String orderId;// 订单Id
    private BigDecimal amount;// 订单金额
    private String subject;// 订单标题
    private String body;// 订单内容
    private String attach;// 额外数据

    // 微信开放平台申请到的app key
    private final static String APP_ID = "YOUR_WECHAT_APP_ID";

    private static WeChatPay instance;

    private WeChatPay() {
    }

    /**
     * Lazily creates the instance on first use; later calls return the same object, whose fields
     * hold the last order passed to pay.
     */
    public static WeChatPay getInstance() {
        if (instance == null) {
            instance = new WeChatPay();
        }
        return instance;
    }

    private void init(Activity activity, String orderId, BigDecimal amount, String subject, String body, String attach) {
        this.activity = activity;
        this.orderId = orderId;
        this.amount = amount;
        this.subject = subject;
        this.body = body;
        this.attach = attach;
        // A fresh API object is created and registered on every pay call, bound to the activity
        // passed in.
        wxApi = WXAPIFactory.createWXAPI(activity, APP_ID, false);
        wxApi.registerApp(APP_ID);
        loadingDialog = new LoadingDialog(activity);
        // Not cancelable, so the user cannot dismiss it; WeChatPayCallback.onFinish closes it.
        loadingDialog.setCancelable(false);
    }

    public void pay(Activity activity, String orderId, BigDecimal amount, String subject, String body, String attach) {
        init(activity, orderId, amount, subject, body, attach);
        // A supported level below this threshold shows a toast and sends no request, so no loading
        // dialog appears.
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001; // 判断手机版本支持支付
        if (isPaySupported) {
            loadingDialog.show();
            requestPrepayId();
        } else {
            CommonUtils.showShortToast(activity, activity.getResources().getString(R.string.weixin_msg));
        }
    }

    /**
     * 请求微信预支付ID
     */
    private void requestPrepayId() {
        RequestManager requestManager = new RequestManager(activity);
        WeChatPayCallback callback = new WeChatPayCallback(this, activity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("amount", amount);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        requestManager.post(ApiEndpoints.tenpayParamsUrl(), jsonObject.toString(), callback);
    }

    /**
     * 发送支付请求
     * 
     * @param prepayId 预支付ID
     * @param nonceStr 随机字符串
     * @param timeStamp 时间戳
     * @param sign 签名
     * @param appId APPID
     * @param partnerId 商户ID
     */
    void sendPayRequest(String prepayId, String nonceStr, String timeStamp, String sign, String appId, String partnerId) {
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = String.valueOf(timeStamp);
        request.packageValue = "Sign=WXPay";// 固定字符串
        request.sign = sign;
        wxApi.sendReq(request);// 发送调起微信的请求
    }

    public String getOrderId() {
        return orderId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getAttach() {
        return attach;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

}
