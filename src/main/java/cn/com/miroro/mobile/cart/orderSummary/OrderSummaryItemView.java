/*
 * Fits an OrderItemHolder panel into the ItemViewHolder base. The constructor wraps the panel's
 * root view in a vertical LinearLayout and hands both the wrapper and the root to bindViews.
 * Binding passes only the entity and the expand flag to the panel, and leaves the action callback
 * and the detail views unused.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.adapter.ItemViewHolder;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

public class OrderSummaryItemView extends ItemViewHolder {


    private OrderItemHolder panel;

    public OrderSummaryItemView(Activity context) {
        super(context);
        panel = new OrderItemHolder(context);

        View view = panel.getRootView();
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(view);

        super.bindViews(wrapper, view);
    }

    @Override
    protected void bind(ItemAttributeEntity entity, ActionListener callback, ItemDetailViews detailViews, boolean isExpand) {
        panel.bind(entity, isExpand);
    }
}
