/*
 * Restores full window opacity when the reason popup closes, undoing the 0.5 dimming applied on
 * show. It reads the activity from ReturnReasonPopup's static context, so show must have run
 * first.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	@Override
	public void onDismiss() {
		Activity activity = (Activity) ReturnReasonPopup.context;
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1f;
		activity.getWindow().setAttributes(params);
	}

}
