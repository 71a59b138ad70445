/*
 * Closes the favorite item screen when the back image is tapped, returning to the previous screen.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final FavoriteItemActivity  activity;

    BackClickListener(FavoriteItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
