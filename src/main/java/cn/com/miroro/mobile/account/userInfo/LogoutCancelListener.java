/*
 * Closes the profile screen when the dialog's cancel callback fires; UserInfoActivity registers it
 * on its DialogManager.
 */
package cn.com.miroro.mobile.account.userInfo;

import cn.com.miroro.mobile.common.dialog.CancelListener;

class LogoutCancelListener implements CancelListener {
    final UserInfoActivity activity;

    LogoutCancelListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
