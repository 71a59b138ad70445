/*
 * Main-thread handler for the advertisement timer. Together with OrderAmountCallback it is one of
 * the two paths that can start payment, guarded by the shared payInProgress flag.
 */
package cn.com.miroro.mobile.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 300 marks the advertisement as shown long enough. UnionPay starts once the trade number
 * has arrived as well, whichever of the two comes last.
 */
class AdvertiseHandler extends Handler {

    final BoCommAdvertiseActivity activity;

    AdvertiseHandler(BoCommAdvertiseActivity activity) {
        // Bound to the main looper, so handleMessage touches the activity on the UI thread
        // whichever thread created the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 300) {
            // adReady stays set even when no payment starts here, so OrderAmountCallback's own
            // check can start payment later.
            activity.adReady = true;
            // payInProgress keeps the plugin from being started twice.
            if (activity.isAdReady() && !activity.payInProgress) {
                activity.payInProgress = true;
                activity.startUnionPay();
            }
        }
    }

}
