/*
 * Lets a list row ask its page to redraw after the row changes an item's state.
 */
package cn.com.miroro.mobile.favorite.itemlist;

public interface RefreshCallback {
    void refresh();
}
