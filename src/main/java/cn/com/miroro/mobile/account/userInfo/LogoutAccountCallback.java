/*
 * Handles the outcome of the user-info fetch started by the confirm action. Success hides loading
 * and redraws the profile, error shows the network error, and finish opens the login screen for a
 * result. The activity is reached through the confirm listener.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.content.Intent;

import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.dialog.DialogManager;

class LogoutAccountCallback implements UserInfoFetchListener {
    final LogoutConfirmListener confirm;
    private final DialogManager dialog;

    LogoutAccountCallback(LogoutConfirmListener confirm, DialogManager dialog) {
        this.confirm = confirm;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        dialog.hideLoading();
        confirm.activity.refreshUserInfo();
    }

    @Override
    public void onError(int status, String info) {
        dialog.showNetworkError();
    }

    @Override
    public void onFinish() {
        dialog.dismissNetworkError();

        Intent intent = new Intent(confirm.activity, LoginActivity.class);
        // UserInfoActivity.onActivityResult checks request code 217 to refresh or close.
        confirm.activity.startActivityForResult(intent, 217);
    }
}
