/*
 * Receives an enabled flag each time the footer's cart state changes.
 */
package cn.com.miroro.mobile.cart;

public interface CartChangeListener {
    public abstract void onStateChanged(boolean enabled);
}
