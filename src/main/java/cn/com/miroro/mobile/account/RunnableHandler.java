/*
 * Main-thread handler that DelayedPoster feeds; it runs a message's Runnable only when both the
 * code and the payload match.
 */
package cn.com.miroro.mobile.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the Runnable that DelayedPoster puts in a message's obj (what 1000) on the main thread.
 */
class RunnableHandler extends Handler
{
    RunnableHandler()
    {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg)
    {
        // A message with another code or a non-Runnable obj is ignored.
        if (msg.what == 1000 && msg.obj instanceof Runnable)
        {
            ((Runnable) msg.obj).run();
        }
    }
}
