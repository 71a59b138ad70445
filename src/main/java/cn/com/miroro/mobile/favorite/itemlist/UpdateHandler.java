/*
 * Runs the cart button's two timed steps on the main thread, driven by messages from
 * DelayedUpdateThread.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.os.Handler;
import android.os.Message;

import cn.com.miroro.mobile.R;

class UpdateHandler extends Handler {

    final FavoriteItemActivity  activity;

    UpdateHandler(FavoriteItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 在新线程操作完成后在主线程执行
        if (msg.arg1 == 0) {
            activity.addToCartButton.setClickable(false);
            activity.addToCartButton.setText(activity.getResources().getString(R.string.item_detail_added));
            activity.addToCartButton.setBackgroundResource(R.drawable.green_btn_bg_icon);
            activity.scheduleUpdate(1);
        } else {
            activity.addToCartButton.setClickable(true);
            activity.addToCartButton.setText(activity.getResources().getString(R.string.item_detail_addanother));
            activity.addToCartButton.setBackgroundResource(R.drawable.orange_btn_bg_icon);
        }
    }
}
