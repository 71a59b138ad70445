/*
 * Reloads a banner image when its RefreshImageView calls onRefreshClick. It requests the URL
 * already stored on the view, through the same display call that BannerAdapter used.
 */
package cn.com.miroro.mobile.homePage.items;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.widgets.OnRefreshClickListener;
import cn.com.miroro.mobile.common.widgets.RefreshImageView;

class BannerImageVisibleListener implements OnRefreshClickListener {
    final BannerAdapter adapter;

    BannerImageVisibleListener(BannerAdapter bannerAdapter) {
        adapter = bannerAdapter;
    }

    @Override
    public void onRefreshClick(RefreshImageView imageView) {
        CommonUtils.displayImageWithDefault(imageView.getImageUrl(), imageView);
    }
}
