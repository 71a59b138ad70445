/*
 * Handles the add button on a cart row: outside edit mode it adds one unit of the row's item
 * through the row view's CartManager, then calls the ActionListener so the list can refresh.
 */
package cn.com.miroro.mobile.cart.ftz;

import android.view.View;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

class AddClickListener implements View.OnClickListener {

    private final ActionListener actionListener;
    private final ItemAttributeEntity entity;
    final CartFtzItemView itemView;

    AddClickListener(CartFtzItemView itemView, ItemAttributeEntity item, ActionListener listener) {
        this.itemView = itemView;
        this.entity = item;
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The flag is static on CartFtzFragment, so every row sees the same mode; in edit mode
        // quantities cannot change.
        if (CartFtzFragment.inEditMode)
            return;

        itemView.cartManager.addItem(entity.getItemDetailEntity(), 1);

        actionListener.onAction();
    }
}
