/*
 * Click handler for the settings popup entry: it runs the caller's callback first, then dismisses
 * the popup it was built with.
 */
package cn.com.miroro.mobile.store;

import android.view.View;
import android.widget.PopupWindow;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class SettingClickListener extends ThrottledClickListener {
    private final OnSettingClickListener listener;
    private final PopupWindow popupWindow;

    SettingClickListener(OnSettingClickListener listener, PopupWindow popupWindow) {
        this.listener = listener;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onViewClick(View v) {
        listener.onClick();
        popupWindow.dismiss();
    }
}
