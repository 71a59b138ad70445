/*
 * Adapter refresh callback that hands each calculator refresh to the fragment's refreshAfterSync.
 */
package cn.com.miroro.mobile.cart;

import cn.com.miroro.mobile.item.adapter.RefreshCallback;

class CartSyncCallback implements RefreshCallback {
    public CartSyncCallback(CartFragment fragment) {
        cartFragment = fragment;
    }
    final CartFragment cartFragment;

    @Override
    public void onJsRefreshed() {
        cartFragment.refreshAfterSync();
    }
}
