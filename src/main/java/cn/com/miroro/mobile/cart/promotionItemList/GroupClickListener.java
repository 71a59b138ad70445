/*
 * Click handler bound to one group title in buildGroups; it keeps that title's position and asks
 * the activity to select that group, which shows its list.
 */
package cn.com.miroro.mobile.cart.promotionItemList;

import android.view.View;

class GroupClickListener implements View.OnClickListener {

    final PromotionItemListActivity activity;
    private int groupIndex = 0;

    public GroupClickListener(PromotionItemListActivity activity,
                              int groupIndex) {
        this.activity = activity;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onClick(View view) {
        this.activity.selectGroup(this.groupIndex);
    }
}
