/*
 * Adds the panel's item with its chosen count to a cart, then starts the add button's timed
 * feedback.
 */
package cn.com.miroro.mobile.item.itemDetail.panel;

import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.ftz.CartManager;
import cn.com.miroro.mobile.common.ThrottledClickListener;

class AddToCartClickListener extends ThrottledClickListener {
    final AddToCartPanel panel;

    AddToCartClickListener(AddToCartPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onViewClick(View v) {
        // Eshop items go to the cart.ftz CartManager, and all others to the panel's
        // cart.CartManager instance.
        if (panel.item.getItemDetailEntity().isEshopItem()) {
            CartManager.getInstance(panel.activity).addItem(panel.item.getItemDetailEntity(),
                    panel.item.itemCount);
        } else {
            panel.cartModel.addItem(panel.item.getItemDetailEntity(), panel.item.itemCount);
        }

        panel.addButton.setText(panel.activity.getResources().getString(R.string.item_detail_adding));
        panel.addButton.setBackgroundResource(R.drawable.red_btn_selector);
        panel.addButton.setClickable(false);
        // State 0 starts the timed sequence: the adding label now, the added label about 500 ms
        // later, then a clickable add-another label about 1000 ms after that.
        panel.resetAfterDelay(0);
    }
}
