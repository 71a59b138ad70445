/*
 * Forwards a tap on one picture cell to the section view's item-click listener, reached through
 * holder, adapter and view. It passes the entry bound to the cell and that view's section, and
 * does nothing when no listener is set.
 */
package cn.com.miroro.mobile.homePage.items;

import android.view.View;

import cn.com.miroro.mobile.homePage.HomePageEntry;

class PicItemClickListener implements View.OnClickListener {
    final PicItemHolder holder;

    private final HomePageEntry item;

    PicItemClickListener(PicItemHolder picItemHolder, HomePageEntry homePageEntry) {
        holder = picItemHolder;
        item = homePageEntry;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.sectionView.listener != null)
            holder.adapter.sectionView.listener.onItemClicked(item, holder.adapter.sectionView.section);
    }
}
