/*
 * Loading callback of the dialog manager; it makes the activity fetch the offer again, using the
 * id read from the intent.
 */
package cn.com.miroro.mobile.cart.promotionItemList;

import cn.com.miroro.mobile.common.dialog.ActionListener;

class ReloadListener implements ActionListener {

    final PromotionItemListActivity activity;

    ReloadListener(PromotionItemListActivity promotionItemListActivity) {
        this.activity = promotionItemListActivity;
    }

    @Override
    public void onAction() {
        this.activity.fetchOffer(this.activity.offerId);
    }
}
