/*
 * Opens the item detail page for a tapped row. It passes the product id as an intent extra, and
 * also the store id when the detail reports isEshopItem.
 */
package cn.com.miroro.mobile.favorite.itemlist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final FavoriteItemActivity  activity;

    ItemClickListener(FavoriteItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the group's items directly, because the adapter shows that same
        // list in the same order.
        ItemDetailEntity detailEntity = activity.favoriteGroup.items.get(position).getItemDetailEntity();
        Intent intent = new Intent(activity, ItemDetailActivity.class);
        if (detailEntity.isEshopItem()) {
            intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", detailEntity.getStoreId());
        }
        intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", detailEntity.getProductId());
        activity.startActivity(intent);
    }
}
