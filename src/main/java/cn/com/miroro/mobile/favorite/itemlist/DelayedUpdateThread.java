/*
 * Waits on a background thread, then posts its delay code to the activity's UpdateHandler, which
 * changes the cart button on the main thread.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.os.Message;

import cn.com.miroro.mobile.common.log.Logger;

class DelayedUpdateThread extends Thread {

    final FavoriteItemActivity  activity;

    private int                 delayCode;

    public DelayedUpdateThread(FavoriteItemActivity activity, int delayCode) {
        this.activity = activity;
        this.delayCode = delayCode;
    }

    @Override
    public void run() {
        try {
            // Code 0 waits 500 ms and any other code waits 1000 ms. The message carries the same
            // code, so the handler knows which step to show.
            if (delayCode == 0) {
                sleep(500);
            } else {
                sleep(1000);
            }
            Message msg = new Message();
            msg.arg1 = delayCode;
            activity.updateHandler.sendMessage(msg);
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
    }
}
