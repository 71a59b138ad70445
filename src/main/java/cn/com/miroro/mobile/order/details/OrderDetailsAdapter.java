/*
 * Promotion-aware list adapter for the lines of one order. View type 1 gets a
 * GlobalPromotionViewHolder and every other type gets an OrderItemRow carrying the order given to
 * setOrder. A row only sees the order if setOrder was called before that row was created.
 */
package cn.com.miroro.mobile.order.details;

import android.app.Activity;

import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.adapter.GlobalPromotionViewHolder;
import cn.com.miroro.mobile.item.adapter.PromotionAdapter;
import cn.com.miroro.mobile.item.adapter.ItemViewHolder;
import cn.com.miroro.mobile.order.OrderEntity;

import java.math.BigDecimal;
import java.util.List;

public class OrderDetailsAdapter extends PromotionAdapter {

    private OrderEntity order;

    public OrderDetailsAdapter(Activity activity, List<ItemAttributeEntity> entities) {
        super(activity, entities, false);
    }

    public void setOrder(OrderEntity order) {
        this.order = order;
    }

    /**
     * Left empty, so the base class's refresh hook does nothing for order details.
     */
    @Override
    protected void refresh() {

    }

    @Override
    protected void updateEntities(List<ItemAttributeEntity> entities) {
        super.updateEntities(entities);
    }

    @Override
    protected ItemViewHolder createViewHolder(int viewType) {
        ItemViewHolder viewHolder = null;
        switch (viewType) {

            case 1:
                viewHolder = new GlobalPromotionViewHolder(activity);
                break;

            default:
                OrderItemRow holder = new OrderItemRow(activity);
                holder.setOrder(order);
                viewHolder = holder;
                break;
        }
        return viewHolder;
    }

    @Override
    protected boolean hasGpOffers(ItemAttributeEntity itemAttribute) {
        // True only for a non-null entry with an item detail and a gp discount strictly above
        // zero; for example 0.00 gives false and 0.01 gives true.
        return itemAttribute != null
            && itemAttribute.getItemDetailEntity() != null
            && itemAttribute.getGpDiscount() != null
            && itemAttribute.getGpDiscount().compareTo(BigDecimal.ZERO) == 1;
    }
}
