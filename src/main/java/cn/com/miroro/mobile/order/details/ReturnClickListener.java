/*
 * Throttled click on a row's return button: opens ReturnActivity with the row's
 * ItemAttributeEntity as the "orderLine" extra, started from the row's activity.
 */
package cn.com.miroro.mobile.order.details;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.order.returnorder.ReturnActivity;

class ReturnClickListener extends ThrottledClickListener {
    private final ItemAttributeEntity itemAttribute;
    final OrderItemView owner;

    ReturnClickListener(OrderItemView owner, ItemAttributeEntity item) {
        this.owner = owner;
        itemAttribute = item;
    }

    @Override
    public void onViewClick(View v) {

        Intent intent = new Intent(owner.activity, ReturnActivity.class);
        // Passing it as an extra requires the entity to be Serializable or Parcelable.
        intent.putExtra("orderLine", itemAttribute);
        owner.activity.startActivity(intent);
    }

}
