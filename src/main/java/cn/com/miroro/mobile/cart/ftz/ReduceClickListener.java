/*
 * Handles the reduce button on a cart row: outside edit mode, and only when the count is not 1, it
 * removes one unit through the row view's CartManager and calls the ActionListener.
 */
package cn.com.miroro.mobile.cart.ftz;

import android.view.View;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

class ReduceClickListener implements View.OnClickListener {

    private final ActionListener actionListener;
    private final ItemAttributeEntity entity;
    final CartFtzItemView itemView;

    ReduceClickListener(CartFtzItemView itemView, ItemAttributeEntity item, ActionListener listener) {
        this.itemView = itemView;
        this.entity = item;
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {

        // Quantities cannot change while in edit mode.
        if (CartFtzFragment.inEditMode)
            return;

        // check item count
        if (entity.itemCount == 1)
            return;

        // Because a count of exactly 1 returns above, this button never takes a row from 1 to 0;
        // removing a row is left to the edit mode delete button.
        itemView.cartManager.decreaseItem(entity.getItemDetailEntity(), 1);

        actionListener.onAction();
    }
}
