/*
 * Click handler for the popup's commit button. Like the Done text, it forwards the popup window to
 * the reason listener's onDoneClick, leaving the dismissal decision to the listener.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.view.View;
import android.widget.PopupWindow;

class ReturnCommitClickListener implements View.OnClickListener {

	private final ReturnReasonListener listener;
	private final PopupWindow popupWindow;

	ReturnCommitClickListener(ReturnReasonListener listener, PopupWindow popupWindow) {
		this.listener = listener;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		listener.onDoneClick(popupWindow);
	}
}
