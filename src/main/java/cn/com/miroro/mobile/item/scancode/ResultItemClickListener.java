/*
 * Opens the detail screen for the tapped row of the scan result list. It passes the product id,
 * and for e-shop items only, the store id, as intent extras.
 */
package cn.com.miroro.mobile.item.scancode;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final ScanResultListActivity activity;

	ResultItemClickListener(ScanResultListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ItemDetailActivity.class);
		// The click position indexes the activity's item list, the same list handed to the list
		// adapter, so rows and entries line up.
		ItemDetailEntity entity = activity.itemList.get(position).getItemDetailEntity();
		if (entity.isEshopItem()) {
			intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", entity.getStoreId());
		}
		intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", entity.getProductId());
		activity.startActivity(intent);
	}
}
