/*
 * Click listener that routes a tap to the detail activity's back handling, so it behaves like the
 * system back key.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ItemDetailActivity activity;

           public void onClick(View v)
           {
               activity.onBackPressed();
           }

               BackClickListener(ItemDetailActivity itemdetailactivity) {
               this.activity = itemdetailactivity;
               }
}
