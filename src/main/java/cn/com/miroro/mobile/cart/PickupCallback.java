/*
 * Completes PickupClickListener's checked-state sync: success recomputes the shipping fee through
 * the footer, and failure calls the cart listener's onFailed.
 */
package cn.com.miroro.mobile.cart;

class PickupCallback implements SyncCallback {

    final PickupClickListener parent;

    PickupCallback(PickupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure() {
        this.parent.footer.cartListener.onFailed();
    }

    @Override
    public void onSuccess() {
        this.parent.footer.fetchShippingFee();
    }
}
