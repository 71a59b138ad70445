/*
 * Moves the handler chain on after the store list refresh. Success and failure both send message
 * 1, so the city store refresh always runs next.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.store.LoadStateListener;

class StoreRefreshCallback implements LoadStateListener {

    final WelcomeActivity activity;

    StoreRefreshCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadSucceeded() {
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onLoadFailed() {
        activity.handler.sendEmptyMessage(1);
    }
    
}
