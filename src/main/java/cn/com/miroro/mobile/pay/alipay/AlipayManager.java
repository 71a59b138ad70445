/*
 * Drives an Alipay payment in three hops. First, pay posts the order fields as JSON to the server.
 * Next, OrderCallback passes the returned order string to runPayTask. Then PayThread runs the
 * blocking SDK call off the calling thread and hands the raw result to handleResult, which parses
 * it and sends a message that ResultHandler turns into a listener call.
 */
package cn.com.miroro.mobile.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The alipay proxy. {@link #pay(Activity, PayOrder)} starts the alipay
 * process; the result is posted back through the {@link PayResultListener}
 * given to the constructor.
 */
public class AlipayManager {
    
    /**
     * Built during construction with no explicit looper, so results are delivered on the looper of
     * the thread that created the manager.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new ResultHandler(this);

    PayResultListener listener;

    public AlipayManager(PayResultListener listener) {
        this.listener = listener;
    }

    /**
     * 调用sdk支付
     */
    public void pay(Activity activity, PayOrder order) {
        RequestManager requestManager = new RequestManager(activity);
        OrderCallback callback = new OrderCallback(this, activity, activity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", order.orderId);
            jsonObject.put("subject", order.subject);
            jsonObject.put("body", order.body);
            jsonObject.put("amount", order.amount);
        } catch (JSONException e) {
            // A JSON error is only logged, and the request is still posted with whatever fields
            // were put before it.
            Logger.logException(e);
        }
        requestManager.post(ApiEndpoints.alipayParamsUrl(), jsonObject.toString(), callback);
    }

    void runPayTask(Activity activity, String payInfo) {
        // 启动支付线程
        new PayThread(this, activity, payInfo).start();
    }

    /**
     * 获得并解析返回的订单结果
     */
    final void handleResult(Activity activity, String resultStr) {
        Map<String, String> result = parseResult(resultStr);
        // A result with no resultStatus key, including an empty or unparsable one, sends no
        // message, so the listener is never called.
        if (result.containsKey("resultStatus")) {
            String resultStatus = result.get("resultStatus");
            if (resultStatus.equals("9000")) {
                // 支付成功
                Message msg = new Message();
                msg.what = 1;
                msg.obj = resultStatus;
                handler.sendMessage(msg);
            } else {
                // 支付失败
                Message msg = new Message();
                msg.what = 2;
                msg.obj = resultStatus;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 将订单结果解析成map
     */
    private Map<String, String> parseResult(String result) {
        Map<String, String> resultMap = new HashMap<String, String>();
        if (result != null && !result.equals("")) {
            try {
                // Example: "resultStatus={9000};memo={}" yields resultStatus -> 9000 and memo ->
                // "" once the braces are stripped; a segment without '=' throws, and the map keeps
                // only the pairs read before it.
                String[] resultArray = result.split(";");
                for (int i = 0; i < resultArray.length; i++) {
                    String[] kv = resultArray[i].split("=");
                    resultMap.put(kv[0], kv[1].replace("{", "").replace("}", ""));
                }
            } catch (Exception e) {
                Logger.logException(e);
                Logger.printWarning("Alex", "alipay result error: " + result);
            }
        } else {
            Logger.printWarning("Alex", "alipay result is empty.");
        }
        return resultMap;
    }

}
