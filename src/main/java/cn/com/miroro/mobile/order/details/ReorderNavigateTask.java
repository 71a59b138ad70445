/*
 * Run after a reorder result: finishes open order-details and online-orders screens through
 * ActivityStack and sets the main screen's selected tab index to 3.
 */
package cn.com.miroro.mobile.order.details;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.order.list.OnlineOrdersActivity;

class ReorderNavigateTask implements Runnable {
    final ReorderResultHandler owner;

    ReorderNavigateTask(ReorderResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ActivityStack.finishByClass(OrderDetailsActivity.class);
        ActivityStack.finishByClass(OnlineOrdersActivity.class);
        MainTabActivity.selectedTabIndex = 3;
    }
}
