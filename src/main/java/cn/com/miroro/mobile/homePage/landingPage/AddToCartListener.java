/*
 * Adds one unit of the bound item to a cart when the cart button is tapped, then plays the host
 * view's fly-to-cart animation on its icon. Eshop items go to the ftz CartManager and all others
 * to the regular one. Both managers are fetched on each click from the host view's activity.
 */
package cn.com.miroro.mobile.homePage.landingPage;

import android.view.View;

import cn.com.miroro.mobile.cart.CartManager;
import cn.com.miroro.mobile.common.entity.ItemDetailEntity;

class AddToCartListener implements View.OnClickListener {
    private final SolutionItemView solutionItem;
    private final ItemDetailEntity itemDetail;

    AddToCartListener(SolutionItemView solutionItemView, ItemDetailEntity itemDetailEntity) {
        solutionItem = solutionItemView;
        itemDetail = itemDetailEntity;
    }

    @Override
    public void onClick(View v) {
        if(itemDetail.isEshopItem()){
            cn.com.miroro.mobile.cart.ftz.CartManager manager = cn.com.miroro.mobile.cart.ftz.CartManager.getInstance(solutionItem.activity);
            manager.addItem(itemDetail, 1);
        } else {
            CartManager manager = CartManager.getInstance(solutionItem.activity);
            manager.addItem(itemDetail, 1);
        }
        solutionItem.iconView.startAnimation(solutionItem.animationSet);
    }

}
