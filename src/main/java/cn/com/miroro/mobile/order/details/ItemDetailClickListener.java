/*
 * Throttled click handler on an order item row that opens the item detail screen for that product.
 * It builds the intent from the row's activity and always passes the product id. It also chooses
 * which store id to pass: the cached FTZ store's id when the row's order has type 2, the item's
 * own store id for e-shop items, and none for other items.
 */
package cn.com.miroro.mobile.order.details;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

class ItemDetailClickListener extends ThrottledClickListener {
    private final ItemAttributeEntity itemAttribute;
    final OrderItemRow owner;

    ItemDetailClickListener(OrderItemRow owner, ItemAttributeEntity item) {
        this.owner = owner;
        itemAttribute = item;
    }

    @Override
    public void onViewClick(View v) {

        ItemDetailEntity itemDetailEntity = itemAttribute.getItemDetailEntity();
        String productId = itemDetailEntity.getProductId();
        Intent intent = new Intent(owner.activity3, ItemDetailActivity.class);
        // The null checks let rows without an order fall through to the e-shop check; the
        // order-type branch wins over the item's own store.
        if(owner.order != null && owner.order.getOrder() != null && owner.order.getOrder().getOrderType() == 2){
            int ftzStoreId = StoreCache.getFtzStore(owner.activity3).getStoreId();
            intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", ftzStoreId);
        } else if (itemDetailEntity.isEshopItem()) {
            int storeId = itemDetailEntity.getStoreId();
            intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", storeId);
        }

        //put the product id inforamtion pass to the detail page
        intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", productId);
        owner.activity3.startActivity(intent);
    }
}
