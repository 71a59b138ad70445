/*
 * Go-shopping handler on the empty cart: it swaps the empty layout for the item layout, resets
 * MainTabActivity's selected tab and switches the host to that tab. The cast requires the host to
 * be a MainTabActivity.
 */
package cn.com.miroro.mobile.cart;

import android.view.View;

import cn.com.miroro.mobile.MainTabActivity;

class EmptyCartShopClickListener implements android.view.View.OnClickListener {
    public EmptyCartShopClickListener(CartFragment fragment) {
        cartFragment = fragment;
    }
    final CartFragment cartFragment;

    @Override
    public void onClick(View v) {
        cartFragment.itemLayout.setVisibility(View.VISIBLE);
        cartFragment.emptyLayout.setVisibility(View.GONE);
        MainTabActivity.resetSelectedTab();
        ((MainTabActivity) cartFragment.activity).setCurrentTab(MainTabActivity.selectedTabIndex);
    }
}
