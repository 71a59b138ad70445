/*
 * Posted by UpgradeDialog after the release-note rows are added. It caps the scroll view that
 * holds them at half the screen height.
 */
package cn.com.miroro.mobile.welcome;

import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;

class DialogHeightUpdater implements Runnable {
	final UpgradeDialog upgradeDialog;

	DialogHeightUpdater(UpgradeDialog upgradeDialog) {
		this.upgradeDialog = upgradeDialog;
	}

	@Override
	public void run() {
		int updateInfoListViewHeight;
		updateInfoListViewHeight = upgradeDialog.updateInfoContainer.getHeight();
		// Before the first layout the container reports a height of 0, so an unconstrained measure
		// supplies the content height instead.
		if (updateInfoListViewHeight <= 0) {
			upgradeDialog.updateInfoContainer.measure(0, 0);
			updateInfoListViewHeight = upgradeDialog.updateInfoContainer.getMeasuredHeight();
		}
		upgradeDialog.updateInfoContainer.measure(0, 0);

		DisplayMetrics metrics = new DisplayMetrics();
		upgradeDialog.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		LayoutParams layoutParams = upgradeDialog.scrollView.getLayoutParams();
		// For example, a 1920-pixel-tall display and 1200 pixels of notes give min(960, 1200) =
		// 960.
		layoutParams.height = Math.min(1 * metrics.heightPixels / 2, updateInfoListViewHeight);
		upgradeDialog.scrollView.requestLayout();
	}
}
