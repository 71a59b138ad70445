/*
 * Toggles a row's selector. In edit mode it flips the delete selection for any item; in normal
 * mode it flips the checkout check only for items with stock status 1. After any change it calls
 * the ActionListener.
 */
package cn.com.miroro.mobile.cart.ftz;

import android.view.View;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

class SelectClickListener implements View.OnClickListener {

    private final ItemAttributeEntity entity;
    private final ActionListener actionListener;
    final CartFtzItemView itemView;

    SelectClickListener(CartFtzItemView itemView, ItemAttributeEntity item, ActionListener listener) {
        this.itemView = itemView;
        this.entity = item;
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // An item with a stock status other than 1 in normal mode changes nothing and triggers no
        // listener call, which matches the gray icon CartFtzItemView shows for it.
        if (CartFtzFragment.inEditMode) {
            entity.isSelectedInFtzEdit = !entity.isSelectedInFtzEdit;
            actionListener.onAction();
        } else if (entity.getItemDetailEntity().getStockStatus() == 1) {
            entity.isChecked = !entity.isChecked;
            actionListener.onAction();
        }
    }
}
