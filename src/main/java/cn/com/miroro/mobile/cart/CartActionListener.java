/*
 * Notified when a cart sync fails or the delivery type switches.
 */
package cn.com.miroro.mobile.cart;

public abstract interface CartActionListener {
    public abstract void onFailed();

    public abstract void onSwitching();
}
