/*
 * Receives the result of the footer's shipping-fee request.
 */
package cn.com.miroro.mobile.cart;

import java.math.BigDecimal;

class ShippingFeeCallback implements ShippingFeeListener {

    final CartFooter footer;

    ShippingFeeCallback(CartFooter footer) {
        this.footer = footer;
    }

    /**
     * Failure stores -1, which updateShippingFee shows as modify_none, and disables through
     * changeListener.
     */
    @Override
    public void onFailure() {
        this.footer.cartManager.setShippingFee(new BigDecimal("-1"));
        this.footer.updateShippingFee();
        this.footer.changeListener.onStateChanged(false);
    }

    /**
     * Success refreshes the fee and the threshold tips, then enables.
     */
    @Override
    public void onSuccess(String response) {
        this.footer.updateShippingFee();
        this.footer.updateShippingTips();
        this.footer.changeListener.onStateChanged(true);
    }
}
