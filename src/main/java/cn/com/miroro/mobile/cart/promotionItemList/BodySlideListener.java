/*
 * Touch listener set on each group list. Scrolling up slides the activity's header away and
 * scrolling down brings it back, both through the activity's animation methods.
 */
package cn.com.miroro.mobile.cart.promotionItemList;

import cn.com.miroro.mobile.common.widgets.swipe.SwipeTouchListener;

class BodySlideListener extends SwipeTouchListener {

    final PromotionItemListActivity activity;

    BodySlideListener(PromotionItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollUp() {
        this.activity.hideHeader();
    }

    @Override
    public void onScrollDown() {
        this.activity.showHeader();
    }
}
