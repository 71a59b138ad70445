/*
 * Reloads a grid menu icon when its RefreshImageView calls onRefreshClick. It uses the URL held on
 * the view and the same menu-specific display call that GridMenuView uses.
 */
package cn.com.miroro.mobile.homePage.items;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.widgets.OnRefreshClickListener;
import cn.com.miroro.mobile.common.widgets.RefreshImageView;

class GridImageVisibleListener implements OnRefreshClickListener {
    final GridMenuView grid;

    GridImageVisibleListener(GridMenuView gridMenuView) {
        grid = gridMenuView;
    }

    @Override
    public void onRefreshClick(RefreshImageView imageView) {
        CommonUtils.displayHomeMenuImage(imageView.getImageUrl(), imageView);
    }
}
