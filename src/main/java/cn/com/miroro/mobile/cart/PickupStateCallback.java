package cn.com.miroro.mobile.cart;

/**
 * Records whether the fee loaded, then refreshes purchase limits from the adapter list and the
 * subtotal.
 */
class PickupStateCallback implements CartChangeListener {
    public PickupStateCallback(PickupFeeCallback callback) {
        pickupCallback = callback;
    }
    final PickupFeeCallback pickupCallback;

    @Override
    public void onStateChanged(boolean refreshLimits) {
        pickupCallback.cartFragment.feeLoaded = refreshLimits;
        pickupCallback.cartFragment.cartManager.setPurchaseLimits(pickupCallback.cartFragment.cartAdapter
                .getItemList());
        pickupCallback.cartFragment.updateSubtotal();
    }
}
