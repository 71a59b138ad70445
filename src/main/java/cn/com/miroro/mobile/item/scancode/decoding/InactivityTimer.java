/*
 * Keeps one delayed finish of the activity pending on the main looper; onActivity re-arms it and
 * shutdown cancels it.
 */
package cn.com.miroro.mobile.item.scancode.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a scan, so the camera does not run on
 * unattended. Each scan starts the five minutes again.
 */
public final class InactivityTimer implements Runnable {
    /**
     * 5 * 60 * 1000 = 300000 ms; the L suffix makes the product a long.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps at most one finish pending, however often onActivity runs.
        handler.removeCallbacks(this);
        handler.postDelayed(this, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        activity.finish();
    }
}
