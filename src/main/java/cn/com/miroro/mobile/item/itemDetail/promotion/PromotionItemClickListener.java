/*
 * Each instance is tied to one group index. On a tap it looks up the item at that group and
 * position, then starts ItemDetailActivity with the item's product id, adding the store id only
 * for e-shop items.
 */
package cn.com.miroro.mobile.item.itemDetail.promotion;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

/**
 * Opens the detail screen for the tapped item of one promotion group.
 */
class PromotionItemClickListener implements AdapterView.OnItemClickListener {
    final SalesPromotionActivity activity;
    /**
     * Selects one of the activity's promotionGroups and stays fixed for the listener's life, so
     * each group's list needs its own instance.
     */
    private final int groupIndex;

    PromotionItemClickListener(SalesPromotionActivity activity, int groupIndex) {
        this.activity = activity;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The group's list has no header, so position indexes the group directly.
        ItemDetailEntity entity = activity.promotionGroups.get(groupIndex).get(position);
        Intent intent = new Intent(activity, ItemDetailActivity.class);
        if (entity.isEshopItem()) {
            intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", entity.getStoreId());
        }
        intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", entity.getProductId());
        activity.startActivity(intent);
    }
}
