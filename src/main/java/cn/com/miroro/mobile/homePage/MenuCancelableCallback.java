/*
 * Applies a loaded category menu to the fragment's home sections unless cancel() was called first.
 * After cancel, both onLoaded and onNoData do nothing, so a load that is no longer wanted cannot
 * redraw the list. Otherwise every section with UI type 5 receives the items of a category section
 * built from the menu, and the whole list is shown.
 */
package cn.com.miroro.mobile.homePage;

import cn.com.miroro.mobile.item.category.CategoryListener;
import cn.com.miroro.mobile.item.category.menu.MenuEntity;

import java.util.List;

class MenuCancelableCallback implements CategoryListener {
    final HomePageFragment fragment;

    private boolean cancelled;

    MenuCancelableCallback(HomePageFragment homePageFragment) {
        fragment = homePageFragment;
        cancelled = false;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onLoaded(List<MenuEntity> list) {
        if (!cancelled) {
            HomePageSection categorySection = fragment.buildCategorySection(list);
            for (int i = fragment.sections.size() - 1; i >= 0; i--) {
                HomePageSection section = fragment.sections.get(i);
                if (section.getUiType() == 5) {
                    section.setItems(categorySection.getItems());
                }
            }

            fragment.showHomeList(fragment.sections);
        }
    }

    @Override
    public void onNoData() {
        // With no menu data the sections are shown unchanged.
        if (!cancelled)
            fragment.showHomeList(fragment.sections);
    }
}
