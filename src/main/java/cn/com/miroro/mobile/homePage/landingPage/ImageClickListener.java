/*
 * Opens the zoomable image dialog when the list header is tapped. showImageDialog does nothing
 * until an image URL has been loaded.
 */
package cn.com.miroro.mobile.homePage.landingPage;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

	final ItemSolutionActivity activity;

	ImageClickListener(ItemSolutionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showImageDialog();
	}
}
