/*
 * Saves the user's notification choice as allowNotification, 1 on confirm and 0 on cancel, then in
 * both cases moves on to the location permission dialog.
 */
package cn.com.miroro.mobile.welcome;

import cn.com.miroro.mobile.common.PreferenceUtil;

class NotificationPermissionListener implements
		cn.com.miroro.mobile.common.DialogActionListener {
	final WelcomeActivity activity;

	NotificationPermissionListener(WelcomeActivity welcomeActivity) {
		this.activity = welcomeActivity;
	}

	@Override
	public void onCancel() {
		PreferenceUtil.putInt(this.activity, "allowNotification", 0);
		this.activity.showLocationPermissionDialog();
	}

	@Override
	public void onConfirm() {
		PreferenceUtil.putInt(this.activity, "allowNotification", 1);
		this.activity.showLocationPermissionDialog();
	}

}
