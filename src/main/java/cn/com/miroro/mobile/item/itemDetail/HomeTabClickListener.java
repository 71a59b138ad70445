/*
 * Throttled click handler that selects tab index 3 of MainTabActivity and then asks ActivityStack
 * to finish the activities other than MainTabActivity.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.view.View;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.common.ThrottledClickListener;

class HomeTabClickListener extends ThrottledClickListener {
  final ItemDetailActivity activity;
  
  
  HomeTabClickListener(ItemDetailActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onViewClick(View v) {
    MainTabActivity.selectedTabIndex = 3;
    ActivityStack.finishOthers(MainTabActivity.class);
  }
}
