/*
 * Lets a host replace the adapter's own redraw after discounts arrive.
 */
package cn.com.miroro.mobile.item.adapter;

public interface RefreshCallback {
    public void onJsRefreshed();
}
