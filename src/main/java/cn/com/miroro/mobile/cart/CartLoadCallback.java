/*
 * Handles the result of loadCartItems. On success it restores the checked flags saved in the
 * fragment, updates the tab badge and redraws the list. With promotion items present, it also runs
 * fetchCartItems so the calculator is checked for updates. On failure it redraws, refreshes the
 * footer's shipping fee and shows a network-error toast.
 */
package cn.com.miroro.mobile.cart;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

class CartLoadCallback implements SyncCallback {
    public CartLoadCallback(CartFragment fragment) {
        cartFragment = fragment;
    }

    final CartFragment cartFragment;

    @Override
    public void onSuccess() {
        cartFragment.cartManager.restoreCheckedState(cartFragment.checkedStates);
        ((MainTabActivity) cartFragment.activity).updateCartBadge();
        if (cartFragment.cartManager.hasPromotionItems()) {
            cartFragment.cartAdapter.notifyDataSetChanged();
            cartFragment.fetchCartItems();
        } else {
            cartFragment.cartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure() {
        cartFragment.cartAdapter.notifyDataSetChanged();
        cartFragment.listLoader.updateShippingFee();
        CommonUtils.showShortToast(cartFragment.activity,
                cartFragment.getString(R.string.dialog_network_exception));
    }
}
