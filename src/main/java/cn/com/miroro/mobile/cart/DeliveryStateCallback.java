package cn.com.miroro.mobile.cart;

/**
 * Same steps as PickupStateCallback: stores the flag, refreshes purchase limits from the adapter
 * list, then the subtotal.
 */
class DeliveryStateCallback implements CartChangeListener {
    public DeliveryStateCallback(PickupFeeCallback callback) {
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
