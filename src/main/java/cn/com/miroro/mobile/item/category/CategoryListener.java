/*
 * Receives category results: a menu tree from cache or network, or no data.
 */
package cn.com.miroro.mobile.item.category;

import cn.com.miroro.mobile.item.category.menu.MenuEntity;

import java.util.List;

public interface CategoryListener {

    public void onNoData();

    public void onLoaded(List<MenuEntity> entries);
}
