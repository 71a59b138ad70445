package cn.com.miroro.mobile.cart;

/**
 * Records whether the fee loaded, then recalculates the totals with the adapter's promotion
 * discount and refreshes the subtotal.
 */
class PickupStateCallback implements CartChangeListener {
    public PickupStateCallback(PickupFeeCallback callback) {
        pickupCallback = callback;
    }
    final PickupFeeCallback pickupCallback;

    @Override
    public void onStateChanged(boolean refreshLimits) {
        pickupCallback.cartFragment.feeLoaded = refreshLimits;
        pickupCallback.cartFragment.cartManager.recalculateTotals(pickupCallback.cartFragment.cartAdapter
                .getTotalDiscount());
        pickupCallback.cartFragment.updateSubtotal();
    }
}
