/*
 * Dismiss handler for the settings popup that takes no action.
 */
package cn.com.miroro.mobile.store;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {

    }
}
