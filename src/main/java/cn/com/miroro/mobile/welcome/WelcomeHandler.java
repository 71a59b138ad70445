/*
 * Runs the welcome screen's store refresh chain on the looper of the thread that created the
 * handler. Message 0 refreshes the store list, 1 refreshes the current city's stores and 2 moves
 * to the next page; other values are ignored.
 */
package cn.com.miroro.mobile.welcome;

import android.os.Handler;
import android.os.Message;

/**
 * 处理欢迎页流程消息
 */
class WelcomeHandler extends Handler {

    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:     // 请求刷新storeList
                // Skipped when the activity is finishing or a refresh has already started, so a
                // repeated 0 message does not start a second refresh.
                if (activity.isFinishing() == false && activity.storeRefreshing == false) {
                    activity.storeRefreshing = true;
                    activity.refreshStoreList();
                }
                break;
            case 1:     // 请求刷新storeList成功/失败之后，都向服务器要当前store下的city信息
                activity.refreshCityStores();
                break;
            case 2:     // city信息刷新完毕，跳转下一页
                activity.jumpToNextPage();
                break;
        }
    }
    
}
