/*
 * Handler end of the Alipay flow: it turns messages from handleResult into listener calls, what 1
 * to onSuccess and what 2 to onFailure, each carrying the resultStatus string.
 */
package cn.com.miroro.mobile.pay.alipay;

import android.os.Handler;
import android.os.Message;

import cn.com.miroro.mobile.common.log.Logger;

class ResultHandler extends Handler {

    final AlipayManager manager;

    ResultHandler(AlipayManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.printWarning("Alex", "result = " + (String) msg.obj);
        switch (msg.what) {
            case 1: // pay succeeded
                // The listener is read at delivery time, and a null listener drops the result
                // without any notice.
                if (manager.listener != null) {
                    manager.listener.onSuccess((String) msg.obj);
                }
                break;
            case 2: // pay failed
                if (manager.listener != null) {
                    manager.listener.onFailure((String) msg.obj);
                }
                break;
            default:
                break;
        }
    }

}
