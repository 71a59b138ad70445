/*
 * Receives the result of a refresh started by loadCachedMenu. It reads the category version from
 * the repository for the current mode, creating that repository if it is missing. The grid is
 * rebound only when the version differs from fragment.menuKey, so an unchanged menu keeps its
 * existing adapter.
 */
package cn.com.miroro.mobile.item.category.main;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.item.category.CategoryRepository;
import cn.com.miroro.mobile.item.category.CategoryListener;
import cn.com.miroro.mobile.item.category.menu.MenuEntity;

import java.util.List;

class MenuRefreshCallback implements CategoryListener {

    final CategoryMainFragment fragment;

    MenuRefreshCallback(CategoryMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List<MenuEntity> menuList) {
        String menuKey;
        String currentStoreId = fragment.getCurrentStoreId() + "";
        String currentTemplateId = fragment.getCurrentTemplateId();
        if (MainTabActivity.isDebugMode()) {
            if (fragment.mainTabMenuLoader == null) {
                fragment.mainTabMenuLoader = new CategoryRepository(fragment.getActivity(), currentStoreId, currentTemplateId);
            }
            menuKey = fragment.mainTabMenuLoader.getCategoryVersion();
        } else {
            if (fragment.menuLoader == null) {
                fragment.menuLoader = new CategoryRepository(fragment.getActivity(), currentStoreId, currentTemplateId);
            }
            menuKey = fragment.menuLoader.getCategoryVersion();
        }

        // loadCachedMenu stored the version before reloading, so equal values mean the reload
        // brought no new menu.
        if (!menuKey.equals(fragment.menuKey)) {
            fragment.menuKey = menuKey;
            fragment.menuList = menuList;
            fragment.bindGrid();
        }
    }

    @Override
    public void onNoData() {
        // When there is no data, menuList stays as it was and the existing adapter is only told to
        // redraw.
        if (fragment.menuAdapter != null) {
            fragment.menuAdapter.notifyDataSetChanged();
        }
    }

}
