/*
 * Sends the profile update whenever the birthday picker closes. In birthday mode the submit button
 * is hidden, so dismissing the picker is what submits the chosen date.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.content.DialogInterface;

class BirthdateDismissListener implements DialogInterface.OnDismissListener {
    final UpdateUserInfoActivity activity;

    BirthdateDismissListener(UpdateUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.submitUserInfo();//提交用户信息
    }
}
