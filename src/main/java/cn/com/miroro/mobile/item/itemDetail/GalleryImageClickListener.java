package cn.com.miroro.mobile.item.itemDetail;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

/**
 * Attached by ImageGalleryAdapter to every gallery image; holds that adapter. The image takes the
 * tap, so it opens the zoomed pictures of the detail screen it is shown on.
 */
class GalleryImageClickListener extends ThrottledClickListener {

    final ImageGalleryAdapter adapter;
    

    GalleryImageClickListener(ImageGalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewClick(View v) {
        ((ItemDetailActivity) v.getContext()).showImagePreview();
    }
}
