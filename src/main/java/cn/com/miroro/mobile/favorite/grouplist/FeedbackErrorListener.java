/*
 * Sends an error feedback report when the user confirms the dialog raised by GroupNameWatcher. If
 * building the report throws a JSONException, a failure toast is shown and the exception is
 * logged. Cancel does nothing.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.DialogActionListener;
import cn.com.miroro.mobile.common.log.Logger;

import org.json.JSONException;

class FeedbackErrorListener implements DialogActionListener{
	final GroupNameWatcher watcher;
	public FeedbackErrorListener(GroupNameWatcher watcher) {
		this.watcher = watcher;
	}
	@Override
	public void onConfirm() {
		try {
			CommonUtils.sendFeedback(watcher.fragment.getActivity());
		} catch (JSONException e) {
			CommonUtils
			.showShortToast(
					watcher.fragment.activityContext,
					watcher.fragment.activityContext.getResources().getString(R.string.error_feedback_failed));
			Logger.logException(e);
		}
	}

	@Override
	public void onCancel() {
		// do nothing
	}
}
