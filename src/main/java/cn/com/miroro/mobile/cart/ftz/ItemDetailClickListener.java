/*
 * Opens the item detail screen when a cart row is tapped outside edit mode. The product id is
 * always passed, and the store id only for eshop items. Throttling comes from
 * ThrottledClickListener, which calls onViewClick.
 */
package cn.com.miroro.mobile.cart.ftz;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

class ItemDetailClickListener extends ThrottledClickListener {

    private final ItemAttributeEntity entity;
    final CartFtzItemView itemView;

    ItemDetailClickListener(CartFtzItemView itemView, ItemAttributeEntity item) {
        this.itemView = itemView;
        this.entity = item;
    }

    @Override
    public void onViewClick(View view) {

        // In edit mode a tap on the row does nothing here, and the selector listener handles
        // selection.
        if (CartFtzFragment.inEditMode)
            return;

        ItemDetailEntity itemDetailEntity = entity.getItemDetailEntity();
        Intent itemDetailIntent = new Intent(itemView.activity, ItemDetailActivity.class);
        // The store id extra is added only for eshop items; for other items the detail screen gets
        // only the product id.
        if (itemDetailEntity.isEshopItem())
            itemDetailIntent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", itemDetailEntity.getStoreId());
        itemDetailIntent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", itemDetailEntity.getProductId());
        itemView.activity.startActivity(itemDetailIntent);
    }
}
