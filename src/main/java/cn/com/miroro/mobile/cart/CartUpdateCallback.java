package cn.com.miroro.mobile.cart;

/**
 * Footer callback: stores whether the fee is loaded, which gates checkout, then refreshes limits
 * and the subtotal.
 */
class CartUpdateCallback implements CartChangeListener {
    public CartUpdateCallback(CartFragment fragment) {
        cartFragment = fragment;
    }
    final CartFragment cartFragment;

    @Override
    public void onStateChanged(boolean refreshLimits) {
        cartFragment.feeLoaded = refreshLimits;
        cartFragment.cartManager.setPurchaseLimits(cartFragment.cartAdapter
                .getItemList());
        cartFragment.updateSubtotal();
    }
}
