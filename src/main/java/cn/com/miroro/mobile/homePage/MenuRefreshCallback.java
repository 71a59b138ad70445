/*
 * Fills the UI type 5 sections of a caller-supplied list with a freshly loaded menu, then asks the
 * fragment's adapter to redraw. Unlike MenuCancelableCallback it has no cancel flag, patches the
 * list it was given rather than fragment.sections, and ignores onNoData.
 */
package cn.com.miroro.mobile.homePage;

import cn.com.miroro.mobile.item.category.CategoryListener;
import cn.com.miroro.mobile.item.category.menu.MenuEntity;

import java.util.List;

class MenuRefreshCallback implements CategoryListener {
    final HomePageFragment fragment;

    /**
     * A raw List; onLoaded casts each element to HomePageSection, so any other element type throws
     * ClassCastException.
     */
    private final List menuItems;

    MenuRefreshCallback(HomePageFragment homePageFragment, List items) {
        fragment = homePageFragment;
        menuItems = items;
    }

    @Override
    public void onLoaded(List<MenuEntity> list) {
        HomePageSection categorySection = fragment.buildCategorySection(list);
        for (int i = menuItems.size() - 1; i >= 0; i--) {
            HomePageSection section = (HomePageSection) menuItems.get(i);
            if (section.getUiType() == 5) {
                section.setItems(categorySection.getItems());
            }
        }

        // When the adapter does not exist yet, the sections are still updated but nothing is
        // redrawn.
        if (fragment.homeAdapter != null) {
            fragment.homeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNoData() {
    }
}
