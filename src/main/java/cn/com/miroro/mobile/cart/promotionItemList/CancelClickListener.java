/*
 * Click handler for the close icon, set in onCreate; a tap finishes the promotion item list
 * activity.
 */
package cn.com.miroro.mobile.cart.promotionItemList;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final PromotionItemListActivity activity;

    CancelClickListener(PromotionItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
