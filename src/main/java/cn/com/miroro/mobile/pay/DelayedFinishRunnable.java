/*
 * Deferred task posted by PayCallback that, once its delay passes, ends the pay activity's
 * advertisement step with a success result.
 */
package cn.com.miroro.mobile.pay;

/**
 * Do this after the advertisement is displayed.
 */
class DelayedFinishRunnable implements Runnable {

    private final boolean finish;

    final PayCallback callback;

    DelayedFinishRunnable(PayCallback callback, boolean finish) {
        this.callback = callback;
        this.finish = finish;
    }

    @Override
    public void run() {
        callback.activity.runAfterAdvertise(finish, true);
    }

}
