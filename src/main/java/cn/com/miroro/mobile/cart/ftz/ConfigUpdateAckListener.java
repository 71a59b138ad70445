/*
 * Handles the config changed dialog: confirm and cancel both update the shipping tip and reload
 * the cart items, so checkout stops and the cart is rebuilt with the new config.
 */
package cn.com.miroro.mobile.cart.ftz;

import cn.com.miroro.mobile.common.DialogActionListener;

class ConfigUpdateAckListener implements DialogActionListener {
    final ConfigCheckCallback configCheckCallback;

    ConfigUpdateAckListener(ConfigCheckCallback configCheckCallback) {
        this.configCheckCallback = configCheckCallback;
    }

    /**
     * The chain of back references goes through ConfigCheckCallback and CheckoutCallback to reach
     * the fragment.
     */
    @Override
    public void onConfirm() {
        configCheckCallback.checkoutCallback.fragment.cartSummary.updateShippingTip();
        configCheckCallback.checkoutCallback.fragment.reloadCartItems();
    }

    @Override
    public void onCancel() {
        configCheckCallback.checkoutCallback.fragment.cartSummary.updateShippingTip();
        configCheckCallback.checkoutCallback.fragment.reloadCartItems();
    }
}
