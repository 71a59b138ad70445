/*
 * Row holder for an order's item list. The constructor wraps an OrderItemView in a vertical
 * LinearLayout and hands both to the ItemViewHolder base through bindViews. Each bind then fills
 * the item view and attaches an ItemDetailClickListener for that item.
 */
package cn.com.miroro.mobile.order.details;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.adapter.ItemViewHolder;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;
import cn.com.miroro.mobile.order.OrderEntity;

/**
 * Item row that shows an OrderItemView inside a vertical LinearLayout.
 */
public class OrderItemRow extends ItemViewHolder {

	Activity activity3;
	private View contentView2;
	private OrderItemView detailContent;
	/**
	 * Set separately through setOrder; the constructor leaves it null.
	 */
	OrderEntity order;

	public void setOrder(OrderEntity order) {
		this.order = order;
	}


	public OrderItemRow(Activity activity) {
		super(activity);
		this.activity3 = activity;

		detailContent = new OrderItemView(activity);
		// The root of the item view is what gets wrapped and also what receives the click listener
		// in bind.
		contentView2 = detailContent.getRootView();

		// The wrapper layout is passed as the root and the item view as the content, so both
		// references must stay in sync.
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The item view is added before bindViews, so the root handed to the base already contains
		// it.
		linearLayout.addView(contentView2);
		super.bindViews(linearLayout, contentView2);
	}

	@Override
	protected void bind(ItemAttributeEntity item, ActionListener listener,
			ItemDetailViews views, boolean isWineType) {
		// isWineType is forwarded so the item view can choose its layout.
		detailContent.bindItem(item, isWineType);
		// A new click listener is set on every bind, so a recycled row opens the item bound last.
		contentView2.setOnClickListener(new ItemDetailClickListener(OrderItemRow.this, item));
	
	}

}
