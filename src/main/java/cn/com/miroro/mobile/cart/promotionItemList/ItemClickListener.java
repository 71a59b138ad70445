/*
 * Opens the item detail screen for the tapped row. The position indexes the same list that the
 * row's adapter shows. The product id is always sent, and the store id is sent only for items
 * marked as eshop items.
 */
package cn.com.miroro.mobile.cart.promotionItemList;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final PromotionItemListActivity activity;

    private final List items;

    ItemClickListener(PromotionItemListActivity promotionItemListActivity,
                      List itemAttributeEntities) {
        this.activity = promotionItemListActivity;
        this.items = itemAttributeEntities;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list is raw, so each element is cast here; an element of any other type would throw
        // a ClassCastException.
        ItemAttributeEntity itemAttributeEntity = (ItemAttributeEntity) this.items.get(i);
        Intent intent = new Intent();

        intent.setClass(this.activity, ItemDetailActivity.class);
        if (itemAttributeEntity.getItemDetailEntity().isEshopItem()) {
            intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", itemAttributeEntity.getItemDetailEntity().getStoreId());
        }

        intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", itemAttributeEntity.getItemDetailEntity().getProductId());
        this.activity.startActivity(intent);
    }
}
