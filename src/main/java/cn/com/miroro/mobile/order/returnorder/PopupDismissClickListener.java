/*
 * Click handler that closes the given popup window without consulting any listener; the popup
 * wires it to its cancel text.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {

	private final PopupWindow popupWindow;

	PopupDismissClickListener(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
}
