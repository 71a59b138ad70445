/*
 * Forwards a tap on one banner page to the banner's item-click listener, passing the entry fixed
 * when the page was bound and the banner's current section. With no listener set, the tap is
 * ignored.
 */
package cn.com.miroro.mobile.homePage.items;

import android.view.View;

import cn.com.miroro.mobile.homePage.HomePageEntry;

class BannerItemClickListener implements View.OnClickListener {
    private final HomePageEntry item;
    final BannerAdapter adapter;

    BannerItemClickListener(BannerAdapter bannerAdapter, HomePageEntry item) {
        adapter = bannerAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.banner.listener != null)
            adapter.banner.listener.onItemClicked(item, adapter.banner.section);
    }
}
