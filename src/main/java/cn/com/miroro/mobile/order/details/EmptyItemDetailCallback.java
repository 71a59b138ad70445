/*
 * Group-change callback that ignores every notification; it keeps a reference to the order-details
 * activity but does nothing with it.
 */
package cn.com.miroro.mobile.order.details;

import cn.com.miroro.mobile.item.itemDetail.favoriteGroup.GroupChangeCallback;

class EmptyItemDetailCallback implements GroupChangeCallback {
    final OrderDetailsActivity activity;

    EmptyItemDetailCallback(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupsChanged() {
    }
}
