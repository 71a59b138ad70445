/*
 * Callback of the one-button dialog shown when an offer has no grouped items; confirming and
 * cancelling both finish the activity, so either answer leaves the screen.
 */
package cn.com.miroro.mobile.cart.promotionItemList;

import cn.com.miroro.mobile.common.dialog.DialogActionListener;

class DialogCallback implements DialogActionListener {

    final PromotionItemListActivity activity;

    DialogCallback(PromotionItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.finish();
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }
}
