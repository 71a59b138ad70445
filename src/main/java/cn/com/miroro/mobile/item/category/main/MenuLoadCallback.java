/*
 * Receives the result of a full menu load. It stores the list on the fragment and rebuilds the
 * grid, or shows a network-error toast when told there is no data.
 */
package cn.com.miroro.mobile.item.category.main;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.item.category.CategoryListener;
import cn.com.miroro.mobile.item.category.menu.MenuEntity;

import java.util.List;

class MenuLoadCallback implements CategoryListener {
    final CategoryMainFragment fragment;

    MenuLoadCallback(CategoryMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List<MenuEntity> menuList) {
        fragment.menuList = menuList;
        fragment.bindGrid();
    }

    @Override
    public void onNoData() {
        CommonUtils.showShortToast(fragment.getActivity(), fragment.getString(R.string.home_page_network_exception));
    }
}
