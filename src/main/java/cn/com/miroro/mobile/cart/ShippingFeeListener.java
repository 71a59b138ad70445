/*
 * Passed by CartManager.fetchShippingFee with the shipping-fee request to receive its outcome.
 */
package cn.com.miroro.mobile.cart;

public interface ShippingFeeListener {

    void onSuccess(String result);

    void onFailure();

}
