/*
 * Owns the add-to-cart and buy-now buttons of the item detail screen. It enables or greys them out
 * by stock status and attaches their click listeners. It runs the add button's timed label changes
 * through ButtonResetThread and ButtonStateHandler, which share its package-private fields.
 */
package cn.com.miroro.mobile.item.itemDetail.panel;

import android.app.Activity;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

public class AddToCartPanel {
    Activity activity;
    ItemAttributeEntity item;
    CartManager cartModel;
    TextView addButton;
    private TextView buyButton;
    /**
     * Built with Handler's no-argument form, so it delivers messages on the constructing thread's
     * looper. That thread must have a looper, and ButtonStateHandler's button updates run there.
     */
    ButtonStateHandler handler;

    public AddToCartPanel(Activity activity, ItemAttributeEntity item) {
        this.activity = activity;
        this.item = item;
        cartModel = CartManager.getInstance(activity);
        handler = new ButtonStateHandler(this);

        this.addButton = (TextView) activity.findViewById(R.id.item_detail_goods_desc_addtocart);
        this.buyButton = (TextView) activity.findViewById(R.id.item_detail_goods_desc_buynow);
        // With a null item, both buttons keep the state the layout gave them.
        if (item != null) {
            if (item.getItemDetailEntity().getStockStatus() != 1) {// 当stockStatus不等于1时,都变不可点
                addButton.setBackgroundResource(R.drawable.gray_btn_bg_icon);
                addButton.setClickable(false);
                addButton.setEnabled(false);
                buyButton.setBackgroundResource(R.drawable.gray_btn_bg_icon);
                buyButton.setClickable(false);
                buyButton.setEnabled(false);
            } else {
                addButton.setBackgroundResource(R.drawable.red_btn_selector);
                addButton.setClickable(true);
                addButton.setEnabled(true);
                buyButton.setBackgroundResource(R.drawable.blue_btn_selector);
                buyButton.setClickable(true);
                buyButton.setEnabled(true);
            }
        }
    }

    /**
     * Must be called after construction for the buttons to respond. Both listeners read item, so
     * item must not be null by the time they fire.
     */
    public void bindListeners() {
        addButton.setOnClickListener(new AddToCartClickListener(this));
        buyButton.setOnClickListener(new BuyNowClickListener(this));
    }

    /**
     * Starts a new thread on each call. State 0 waits 500 ms and any other state 1000 ms before
     * ButtonStateHandler receives it.
     */
    final void resetAfterDelay(int state) {
        new ButtonResetThread(this, state).start();
    }
}
