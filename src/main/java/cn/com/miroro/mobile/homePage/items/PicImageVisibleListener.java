/*
 * Reloads a picture cell's image when its RefreshImageView calls onRefreshClick, using the URL
 * already stored on the view.
 */
package cn.com.miroro.mobile.homePage.items;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.widgets.OnRefreshClickListener;
import cn.com.miroro.mobile.common.widgets.RefreshImageView;

class PicImageVisibleListener implements OnRefreshClickListener {
    final PicItemHolder holder;

    PicImageVisibleListener(PicItemHolder picItemHolder) {
        holder = picItemHolder;
    }

    @Override
    public void onRefreshClick(RefreshImageView imageView) {
        CommonUtils.displayImageWithDefault(imageView.getImageUrl(), imageView);
    }
}
