/*
 * Adds the item to the cart the same way AddToCartClickListener does, then leaves the detail
 * screen for MainTabActivity with tab index 3 selected.
 */
package cn.com.miroro.mobile.item.itemDetail.panel;

import android.view.View;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.cart.ftz.CartManager;
import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.baseClass.BaseActivity;

class BuyNowClickListener extends ThrottledClickListener {
	final AddToCartPanel panel;
	BuyNowClickListener(AddToCartPanel panel) {
		this.panel = panel;
	}
	@Override
	public void onViewClick(View v) {
		if(panel.item.getItemDetailEntity().isEshopItem()){
			CartManager.getInstance(panel.activity).addItem(panel.item.getItemDetailEntity(), panel.item.itemCount);
		}else{
			panel.cartModel.addItem(
					panel.item.getItemDetailEntity(),
					panel.item.itemCount);
		}
		// finishOthers is given MainTabActivity, and selectedTabIndex is set before this activity
		// finishes. The cast below requires the panel's activity to be a BaseActivity.
		ActivityStack.finishOthers(MainTabActivity.class);
		MainTabActivity.selectedTabIndex = 3;
		((BaseActivity) panel.activity).finish(); 	
	}
}
