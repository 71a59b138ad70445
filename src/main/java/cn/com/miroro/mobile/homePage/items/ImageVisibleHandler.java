/*
 * Reloads a row's image when its refresh control is clicked, using the URL that
 * HomePageItemHolder.bind stored on the view, so it follows whichever entry the recycled row now
 * shows.
 */
package cn.com.miroro.mobile.homePage.items;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.widgets.OnRefreshClickListener;
import cn.com.miroro.mobile.common.widgets.RefreshImageView;

class ImageVisibleHandler implements OnRefreshClickListener {
	
	final HomePageItemHolder holder;

	ImageVisibleHandler(HomePageItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onRefreshClick(RefreshImageView ImageView) {
		CommonUtils.displayImageWithDefault(ImageView.getImageUrl(), ImageView);
	}
}
