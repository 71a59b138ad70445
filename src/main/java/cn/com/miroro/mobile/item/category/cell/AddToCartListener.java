/*
 * Click handler for an item cell's cart button. It adds one unit of the bound item to one of two
 * cart managers, then plays the cell's add-to-cart animation on the item image.
 */
package cn.com.miroro.mobile.item.category.cell;

import android.view.View;

import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

class AddToCartListener implements View.OnClickListener {
    final ItemCellView itemCellView;
    private final ItemAttributeEntity item;

    AddToCartListener(ItemCellView itemCellView, ItemAttributeEntity item) {
        this.itemCellView = itemCellView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Eshop items go to the cart manager in the ftz package, all other items to the default
        // cart manager.
        if (item.getItemDetailEntity().isEshopItem()) {
            cn.com.miroro.mobile.cart.ftz.CartManager.getInstance(itemCellView.activity).addItem(item.getItemDetailEntity(), 1);
        } else {
            CartManager.getInstance(itemCellView.activity).addItem(item.getItemDetailEntity(), 1);
        }
        itemCellView.iconView.startAnimation(itemCellView.itemAnimation);
    }
}
