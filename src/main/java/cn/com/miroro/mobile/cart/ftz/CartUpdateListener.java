/*
 * CartSummary calls this after a delivery mode switch resets the cart.
 */
package cn.com.miroro.mobile.cart.ftz;

public interface CartUpdateListener {
	public void onCartUpdated();
}
