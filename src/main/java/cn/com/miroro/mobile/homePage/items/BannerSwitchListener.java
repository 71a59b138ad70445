/*
 * Each time the banner flow switches to a page, re-displays that page's image from the URL stored
 * on its RefreshImageView. A page that comes around again therefore has its picture requested
 * anew.
 */
package cn.com.miroro.mobile.homePage.items;

import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.widgets.RefreshImageView;
import cn.com.miroro.mobile.common.widgets.viewflow.ViewSwitchListener;

class BannerSwitchListener implements ViewSwitchListener {
    final BannerView banner;

    BannerSwitchListener(BannerView bannerView) {
        banner = bannerView;
    }

    @Override
    public void onViewSwitched(View view, int position) {
        RefreshImageView bannerImage = (RefreshImageView) view.findViewById(R.id.imgView);
        // A switched view without the imgView child is skipped.
        if (bannerImage != null) {
            CommonUtils.displayImageWithDefault(bannerImage.getImageUrl(), bannerImage);
        }
    }
}
