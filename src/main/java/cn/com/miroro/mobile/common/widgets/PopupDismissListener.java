/*
 * Installed as a PopupWindow dismiss listener. The dim view is fixed at construction and may be
 * null, in which case dismissal does nothing here.
 */
package cn.com.miroro.mobile.common.widgets;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Hides the dimming view that CityPickerPopup.show() made visible, if there is one.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final CityPickerPopup popup;
	private final View dimView;

	PopupDismissListener(CityPickerPopup popup, View dimView) {
		this.popup = popup;
		this.dimView = dimView;
	}

	@Override
	public void onDismiss() {
		if (dimView != null) {
			dimView.setVisibility(View.GONE);
		}
	}
}
