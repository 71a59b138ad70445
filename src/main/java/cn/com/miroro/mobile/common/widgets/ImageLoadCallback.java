/*
 * Logs the failed URI with its page position for the image loader, then, when the pager still has
 * a URL for that page, shows that page's normal URL again in the same view through
 * CommonUtils.displayImageClearing.
 */
package cn.com.miroro.mobile.common.widgets;

import android.view.View;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Watches the load of one page's large image. When it fails, the page shows its normal image
 * again, provided the pager still holds the same view at that position.
 */
class ImageLoadCallback extends SimpleImageLoadingListener {

	final ZoomImageViewPager pager;
	private final ZoomImageView imageView;
	private final int position;

	ImageLoadCallback(ZoomImageViewPager pager, ZoomImageView imageView, int position) {
		this.pager = pager;
		this.imageView = imageView;
		this.position = position;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Logger.printWarning("ZoomImageViewPager", "large image failed at " + position + ": " + imageUri);
		// The check is by identity, so a view that was replaced in zoomViews after the load began
		// is left alone. Both bounds checks cover lists that shrank in the meantime.
		if (position < pager.zoomViews.size() && pager.zoomViews.get(position) == imageView
				&& position < pager.urlList.size()) {
			CommonUtils.displayImageClearing(pager.urlList.get(position), imageView);
		}
	}
}
