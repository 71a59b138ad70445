/*
 * On the dialog's confirm action, shows loading and starts a user-info fetch for the profile
 * screen.
 */
package cn.com.miroro.mobile.account.userInfo;

import cn.com.miroro.mobile.common.dialog.ActionListener;
import cn.com.miroro.mobile.common.dialog.DialogManager;

class LogoutConfirmListener implements ActionListener {
    final UserInfoActivity activity;
    private final DialogManager dialog;

    LogoutConfirmListener(UserInfoActivity activity, DialogManager dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAction() {
        dialog.showLoading();
        // Hands over the same DialogManager so the callback can hide loading or show errors later.
        LogoutAccountCallback callback = new LogoutAccountCallback(this, dialog);
        new UserInfoRequester(activity).fetchUserInfo(callback);
    }
}
