/*
 * Turns a tap on a category list row into a start of ItemDetailActivity, passing the item's
 * product id and, for e-shop items, its store id as intent extras.
 */
package cn.com.miroro.mobile.item.category.item;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

/**
 * Opens the detail screen for the tapped item. The list's footer row opens nothing.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryItemActivity activity;

	ItemClickListener(CategoryItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the item count belong to extra rows such as the footer; e.g. with
		// 20 items, position 20 does nothing.
		if (position < 0 || position >= activity.items.size()) {
			return;
		}
		ItemDetailEntity entity = activity.items.get(position).getItemDetailEntity();
		Intent intent = new Intent(activity, ItemDetailActivity.class);
		// Only e-shop items carry a store id; every other item sends the product id alone.
		if (entity.isEshopItem()) {
			intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", entity.getStoreId());
		}
		intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", entity.getProductId());
		activity.startActivity(intent);
	}
}
