/*
 * Closes ItemSolutionActivity when its dialog manager reports a cancel; fetchItems registers it as
 * the cancel callback.
 */
package cn.com.miroro.mobile.homePage.landingPage;

import cn.com.miroro.mobile.common.dialog.CancelListener;

class CancelFinishListener implements CancelListener {
	
	final ItemSolutionActivity activity;

	CancelFinishListener(ItemSolutionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.finish();
	}
}
