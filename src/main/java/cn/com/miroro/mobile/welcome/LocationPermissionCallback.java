/*
 * Stores the location choice under "locationAllow", 0 for allow and 1 for deny. Either answer then
 * sends message 0, which starts the store refresh chain.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.common.DialogActionListener;
import cn.com.miroro.mobile.common.PreferenceUtil;

class LocationPermissionCallback implements DialogActionListener {
    final WelcomeActivity activity;

    LocationPermissionCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PreferenceUtil.putInt(activity, "locationAllow", 0);
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancel() {
        PreferenceUtil.putInt(activity, "locationAllow", 1);
        activity.handler.sendEmptyMessage(0);
    }
}
