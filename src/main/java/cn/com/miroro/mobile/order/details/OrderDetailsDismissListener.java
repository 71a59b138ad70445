/*
 * When the popup is dismissed, flips the activity's popupShowing flag and resets the window alpha
 * to 1.0, fully opaque.
 */
package cn.com.miroro.mobile.order.details;

import android.view.WindowManager;
import android.widget.PopupWindow;

class OrderDetailsDismissListener implements PopupWindow.OnDismissListener {
    final OrderDetailsActivity activity;

    OrderDetailsDismissListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.popupShowing = !activity.popupShowing;
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        activity.getWindow().setAttributes(attributes);
    }
}
