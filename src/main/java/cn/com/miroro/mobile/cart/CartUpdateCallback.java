package cn.com.miroro.mobile.cart;

/**
 * Footer callback: stores whether the fee is loaded, which gates checkout, then recalculates the
 * totals and refreshes the subtotal.
 */
class CartUpdateCallback implements CartChangeListener {
    public CartUpdateCallback(CartFragment fragment) {
        cartFragment = fragment;
    }
    final CartFragment cartFragment;

    @Override
    public void onStateChanged(boolean refreshLimits) {
        cartFragment.feeLoaded = refreshLimits;
        cartFragment.cartManager.recalculateTotals(cartFragment.cartAdapter
                .getTotalDiscount());
        cartFragment.updateSubtotal();
    }
}
