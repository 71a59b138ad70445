/*
 * Background thread that runs the blocking Alipay SDK pay call, logs the raw result, and passes it
 * to AlipayManager.handleResult from this thread.
 */
package cn.com.miroro.mobile.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import cn.com.miroro.mobile.common.log.Logger;

class PayThread extends Thread {

    final AlipayManager manager;

    private final Activity activity;

    private final String payInfo;

    PayThread(AlipayManager manager, Activity activity, String payInfo) {
        this.manager = manager;
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo, true);
        Logger.printError("Alipay result = " + result);
        manager.handleResult(activity, result);
    }

}
