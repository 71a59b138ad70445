/*
 * Finishes a cart sync after the JS calculator check; success and error are handled the same way,
 * by refreshing the cart screen and, when the host fragment is a CartFragment, its adapter too.
 */
package cn.com.miroro.mobile.cart.ftz;

import cn.com.miroro.mobile.cart.CartFragment;
import cn.com.miroro.mobile.item.adapter.JsUpdateListener;

class CartSyncResultListener implements JsUpdateListener {

    final CartSyncCallback callback;

    CartSyncResultListener(CartSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        callback.fragment.refreshCart();
        // The host is checked with instanceof because CartFtzFragment accepts any Fragment.
        if (callback.fragment.fragment instanceof CartFragment) {
            ((CartFragment) callback.fragment.fragment).refreshAdapter();
        }
    }

    @Override
    public void onError(String errMsg) {
        callback.fragment.refreshCart();
        if (callback.fragment.fragment instanceof CartFragment) {
            ((CartFragment) callback.fragment.fragment).refreshAdapter();
        }
    }
}
