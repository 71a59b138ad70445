/*
 * Item-click listener for the search result list. It turns the tapped row into an Intent for
 * ItemDetailActivity that carries the product id and, for e-shop items only, the store id.
 */
package cn.com.miroro.mobile.item.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

/**
 * Opens the detail screen for the tapped result row. The list's footer row opens nothing.
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResultActivity activity;

	ResultItemClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past items.size() are not backed by an item and return early; for
		// example, with 20 items, position 20 opens nothing.
		if (position < 0 || position >= activity.items.size()) {
			return;
		}
		ItemDetailEntity entity = activity.items.get(position).getItemDetailEntity();
		Intent intent = new Intent(activity, ItemDetailActivity.class);
		// Same extras as the other result lists: the store id only for e-shop items.
		if (entity.isEshopItem()) {
			intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", entity.getStoreId());
		}
		// The product id is sent for every item. The extra keys are plain string literals, so any
		// change must be mirrored wherever they are read.
		intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", entity.getProductId());
		activity.startActivity(intent);
	}
}
