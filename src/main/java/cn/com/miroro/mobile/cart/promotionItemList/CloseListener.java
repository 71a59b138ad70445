/*
 * Cancel callback registered on the loading dialog in loadOffer; a cancel finishes the promotion
 * item list activity.
 */
package cn.com.miroro.mobile.cart.promotionItemList;

import cn.com.miroro.mobile.common.dialog.CancelListener;

class CloseListener implements CancelListener {

    final PromotionItemListActivity activity;

    CloseListener(PromotionItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }
}
