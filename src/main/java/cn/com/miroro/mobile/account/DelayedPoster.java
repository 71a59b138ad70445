/*
 * Wraps a Runnable in a message with what set to 1000 and sends it to one static shared handler,
 * delivered 16 ms later.
 */
package cn.com.miroro.mobile.account;

import android.os.Handler;
import android.os.Message;

public class DelayedPoster
{
    private static final Handler handler = new RunnableHandler();

    public static void postDelayed(Runnable runnable)
    {
        Message message = new Message();
        message.what = 1000;
        message.obj = runnable;
        handler.sendMessageDelayed(message, 16L);
    }
}
