package cn.com.miroro.mobile.cart;

/**
 * Same steps as PickupStateCallback: stores the flag, recalculates the totals with the adapter's
 * promotion discount, then the subtotal.
 */
class DeliveryStateCallback implements CartChangeListener {
    public DeliveryStateCallback(PickupFeeCallback callback) {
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
