/*
 * Handles the home text on the empty layout. It calls MainTabActivity.resetSelectedTab before
 * finishing, so the reset is made before this screen closes.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.view.View;

import cn.com.miroro.mobile.MainTabActivity;

/*
 * 回到首页点击事件处理
 */
class BackToMainClickListener implements View.OnClickListener {
    final FavoriteItemActivity  activity;

    BackToMainClickListener(FavoriteItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainTabActivity.resetSelectedTab();
        activity.finish();
    }
}
