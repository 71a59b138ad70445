/*
 * Receives the result of the cart sync started by CartFtzFragment.reloadCartItems. If the cart has
 * gp offers, it repaints the rows and asks JsCalculator to check for updates, and
 * CartSyncResultListener finishes the refresh; otherwise, or after a network error toast, it
 * refreshes the cart directly.
 */
package cn.com.miroro.mobile.cart.ftz;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.cart.SyncCallback;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.item.adapter.JsCalculator;

class CartSyncCallback implements SyncCallback {

    final CartFtzFragment fragment;

    CartSyncCallback(CartFtzFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {

        if (fragment.cartManager.hasGpOffers()) {
            fragment.cartItemAdapter.notifyDataSetChanged();

            // Uses the Ftz store id when StoreCache reports Ftz as available, and the current
            // store id otherwise.
            int storeId = StoreCache.isFtzAvailable(fragment.activity) ? StoreCache.getFtzStore(fragment.activity).getStoreId() : StoreCache.getCurrentStore(fragment.activity).getStoreId();
            JsCalculator.getInstance(fragment.activity).checkCalcUpdate(storeId, new CartSyncResultListener(this));
        } else {
            fragment.refreshCart();
        }
    }

    /**
     * The cart is still refreshed after the toast, so the screen reflects whatever local state the
     * manager holds.
     */
    @Override
    public void onFailure() {
        CommonUtils.showShortToast(fragment.activity, fragment.activity.getString(R.string.dialog_network_exception));
        fragment.refreshCart();
    }

}
