package cn.com.miroro.mobile.pay;

import android.view.View;

import cn.com.miroro.mobile.R;

/**
 * Hide advertisement view runnable.
 */
class HideAdRunnable implements Runnable {

    final PayActivity activity;

    HideAdRunnable(PayActivity activity) {
        this.activity = activity;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the advertisement no longer takes layout space.
     */
    @Override
    public void run() {
        activity.findViewById(R.id.advertise_rly).setVisibility(View.GONE);
    }

}
