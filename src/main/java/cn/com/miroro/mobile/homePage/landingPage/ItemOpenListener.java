/*
 * Opens the item detail screen for a tapped list row. It always passes the product id as an intent
 * extra, and passes the store id too for e-shop items.
 */
package cn.com.miroro.mobile.homePage.landingPage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

class ItemOpenListener implements AdapterView.OnItemClickListener {
	
	final ItemSolutionActivity activity;

	ItemOpenListener(ItemSolutionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has one header row before the items
		ItemAttributeEntity item = activity.items.get(position - 1);
		ItemDetailEntity entity = item.getItemDetailEntity();
		
		Intent intent = new Intent(activity, ItemDetailActivity.class);
		// Only e-shop items carry a store id; other items send the product id alone.
		if (entity.isEshopItem()) {
			intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", entity.getStoreId());
		}
		intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", entity.getProductId());
		
		activity.startActivity(intent);
	}
}
