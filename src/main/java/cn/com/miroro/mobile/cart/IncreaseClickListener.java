/*
 * Click handler for a cart row's plus control: it adds one unit through CartManager, then notifies
 * the listener.
 */
package cn.com.miroro.mobile.cart;

import android.view.View;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

public class IncreaseClickListener implements View.OnClickListener {

    private ItemAttributeEntity item;
    final CartView adapter;
    private ActionListener listener;

    public IncreaseClickListener(CartView adapter, ItemAttributeEntity item, ActionListener listener) {
        this.adapter = adapter;
        this.item = item;
        this.listener = listener;
        cartHelper = CartManager.getInstance(adapter.activity2);
    }

    private CartManager cartHelper;

    @Override
    public void onClick(View v) {
        // No upper limit is checked here; every click adds one unit.
        cartHelper.addItem(item.getItemDetailEntity(), 1);
        listener.onAction();
    }
}
