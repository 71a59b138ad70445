/*
 * Click handler for the popup's Done text. It passes its popup window to the reason listener,
 * which decides whether to dismiss it, so the view never closes the popup itself.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.view.View;
import android.widget.PopupWindow;

class DoneClickListener implements View.OnClickListener {

	private final ReturnReasonListener listener;
	private final PopupWindow popupWindow;

	DoneClickListener(ReturnReasonListener listener, PopupWindow popupWindow) {
		this.listener = listener;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		listener.onDoneClick(popupWindow);
	}

}
