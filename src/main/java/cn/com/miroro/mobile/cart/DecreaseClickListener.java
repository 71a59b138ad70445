/*
 * Click handler for a cart row's minus control: it removes one unit through CartManager, then
 * tells the listener to refresh.
 */
package cn.com.miroro.mobile.cart;

import android.view.View;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

public class DecreaseClickListener implements View.OnClickListener {

    private ItemAttributeEntity item;
    final CartView adapter;
    private ActionListener listener;

    public DecreaseClickListener(CartView adapter, ItemAttributeEntity item, ActionListener listener) {
        this.adapter = adapter;
        this.item = item;
        this.listener = listener;
        // CartManager is looked up once, from the row's activity2, when the listener is built.
        cartHelper = CartManager.getInstance(adapter.activity2);
    }

    private CartManager cartHelper;

    @Override
    public void onClick(View v) {
        // A count of 1 or less does nothing and skips the listener, so this control never drops
        // the last unit.
        if (item.itemCount > 1) {
            cartHelper.removeItem(item.getItemDetailEntity(), 1);
            listener.onAction();
        }
    }

}
