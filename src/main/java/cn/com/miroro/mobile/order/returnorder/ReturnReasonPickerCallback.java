/*
 * Copies the chosen reason into ReturnActivity's fields and shows it in the reason text.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.widget.PopupWindow;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

class ReturnReasonPickerCallback implements ReturnReasonListener {

	final ReturnActivity activity;

	ReturnReasonPickerCallback(ReturnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReasonSelected(String reason, int id) {
		activity.returnReason = reason;
		activity.reasonIndex = id;
		activity.returnReasonText.setText(activity.returnReason);
	}

	@Override
	public void onDoneClick(PopupWindow popWin) {
		// Done keeps the popup open with a tip while reasonIndex is still -1, meaning no reason
		// was tapped. Otherwise it dismisses the popup and refreshes the text.
		if (activity.reasonIndex == -1) {
			CommonUtils.showShortToast(activity, activity.getString(R.string.return_reason_empty_tip));
		} else {
			popWin.dismiss();
			activity.returnReasonText.setText(activity.returnReason);
		}
	}

}
