/*
 * PromotionAdapter for order-summary items, built with true as the third constructor argument and
 * an empty refresh. createViewHolder returns a GlobalPromotionViewHolder for view type 1 and an
 * OrderSummaryItemView for every other type.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.app.Activity;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.adapter.ItemViewHolder;
import cn.com.miroro.mobile.item.adapter.PromotionAdapter;
import cn.com.miroro.mobile.item.adapter.GlobalPromotionViewHolder;

import java.util.List;

public class OrderItemAdapter extends PromotionAdapter {

	public OrderItemAdapter(Activity context,
			List<ItemAttributeEntity> itemList) {
		super(context, itemList, true);
	}

	/**
	 * Left empty, so any refresh that PromotionAdapter triggers does nothing for this list.
	 */
	@Override
	protected void refresh() {
	}

	@Override
	protected ItemViewHolder createViewHolder(int type) {
		switch (type) {
		case 1:
			return new GlobalPromotionViewHolder(activity);
		default:
			return new OrderSummaryItemView(activity);
		}
	}

}
