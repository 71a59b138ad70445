/*
 * Acts as an alert callback that ignores the texts it is given; it dismisses the text search
 * dialog, finishes the activity and passes zero resources so no exit animation plays.
 */
package cn.com.miroro.mobile.item.search;

import cn.com.miroro.mobile.common.dialog.AlertContentSetter;

class ExitDialogListener implements AlertContentSetter {

	final InfiniteScrollListViewActivity	activity;

	ExitDialogListener(InfiniteScrollListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setContent(String cancelContent, String okContent,
			String title, String message) {
		activity.textSearchDialog.dismiss();
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
