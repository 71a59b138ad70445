/*
 * Opens the item detail activity for a tapped row. The product id always goes into the intent, and
 * the store id is added only for e-shop items.
 */
package cn.com.miroro.mobile.item.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final InfiniteScrollListViewActivity	activity;

	ItemClickListener(InfiniteScrollListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps at positions at or beyond the adapter count, and rows whose item is null, do
		// nothing.
		if (position < activity.adapter.getCount()) {
			if (activity.adapter.getItem(position) != null) {
				Intent intent = new Intent(activity, ItemDetailActivity.class);

				// Adapter rows hold item attribute wrappers, so the detail entity is read from the
				// wrapper.
				ItemDetailEntity entity = ((ItemAttributeEntity) activity.adapter
						.getItem(position)).getItemDetailEntity();
				Logger .printWarning("InfiniteScrollListViewActivity", "OnItemClickListener entity is " + entity.getItemType() + "," + entity.getStoreId());
				// Only e-shop items carry a store id extra; for all other items the detail screen
				// gets just the product id.
				if (entity.isEshopItem()) {
					intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id",
							entity.getStoreId());
				}
				intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id",
						entity.getProductId());

				activity.startActivity(intent);
			}
		}
	}

}
