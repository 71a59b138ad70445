/*
 * Dialog actions for the main tab activity: confirming opens the system developer options screen
 * through ACTION_APPLICATION_DEVELOPMENT_SETTINGS, and cancelling does nothing.
 */
package cn.com.miroro.mobile;

import android.content.Intent;

import cn.com.miroro.mobile.common.DialogActionListener;

class MainTabSettingsListener implements DialogActionListener {
    final MainTabActivity activity;

    MainTabSettingsListener(MainTabActivity act) {
        activity = act;
    }

    @Override
    public void onConfirm() {
        final Intent intent = new Intent(
                android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {

    }
}
