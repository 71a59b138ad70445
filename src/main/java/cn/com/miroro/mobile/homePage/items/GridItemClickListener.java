/*
 * Forwards a tap on one grid cell to the grid's item-click listener, with the cell's entry and the
 * grid's section. Taps are dropped when no listener is set.
 */
package cn.com.miroro.mobile.homePage.items;

import android.view.View;

import cn.com.miroro.mobile.homePage.HomePageEntry;

class GridItemClickListener implements View.OnClickListener {
    final GridMenuView grid;

    private final HomePageEntry item;

    GridItemClickListener(GridMenuView gridMenuView, HomePageEntry homePageEntry) {
        grid = gridMenuView;
        item = homePageEntry;
    }

    @Override
    public void onClick(View view) {
        if (grid.listener != null)
            grid.listener.onItemClicked(item, grid.section);
    }
}
