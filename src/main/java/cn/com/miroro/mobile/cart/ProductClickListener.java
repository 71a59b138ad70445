/*
 * Opens the item detail screen for a tapped cart row, with tap throttling inherited from
 * ThrottledClickListener through onViewClick. The product id is always sent, and the store id is
 * added only for e-shop items so the detail screen uses that store.
 */
package cn.com.miroro.mobile.cart;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;

class ProductClickListener extends ThrottledClickListener {

	private final ItemAttributeEntity itemEntity;
	final CartItemHolder owner;

	ProductClickListener(CartItemHolder owner, ItemAttributeEntity itemEntity) {
		this.owner = owner;
		this.itemEntity = itemEntity;
	}

	@Override
	public void onViewClick(View v) {
		ItemDetailEntity itemDetail = itemEntity.getItemDetailEntity();
		// Uses the owning holder's activity both as the intent context and to start the screen.
		Intent intent = new Intent(owner.activity, ItemDetailActivity.class);
		intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", itemDetail.getProductId());
		if (itemDetail.isEshopItem()) {
			// 拉到固定商店
			intent.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_store_id", itemDetail.getStoreId());
		}
		owner.activity.startActivity(intent);
	}
}
