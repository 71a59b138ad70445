/*
 * Reacts to the change-password request started by UpdateUserInfoActivity.submitPassword. On
 * success it toasts, returns the new password to the caller as a result and closes the screen. On
 * error it picks a toast by status code. On finish it dismisses the loading dialog that the
 * activity created just before the request.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.app.Activity;
import android.content.Intent;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

class PasswordChangeCallback implements UserInfoCallback {
    final UpdateUserInfoActivity activity;

    PasswordChangeCallback(UpdateUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        CommonUtils.showShortToast(activity,activity.getString(R.string.modify_password_success));

        Intent intent = new Intent();
        Logger.printDebug("info", "修改密码成功后");
        // The extra key firstEditStr carries the activity's newPassword, which submitEdit filled
        // after all its checks passed.
        intent.putExtra("firstEditStr", activity.newPassword);
        intent.setClass(activity, UserInfoActivity.class);
        // The result must be set before finish so that the calling screen receives it.
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }

    @Override
    public void onError(int status, String info) {
        switch (status) {
            case 40://用户不存在
                CommonUtils.showShortToast(activity,activity.getString(R.string.modify_password_user_not_exist));
                break;
            case 42://旧密码错误
                CommonUtils.showShortToast(activity,activity.getString(R.string.modify_password_old_password_wrong));
                break;
            // Any other status, for example 41, gets the generic failure toast.
            default:
                CommonUtils.showShortToast(activity,activity.getString(R.string.modify_password_failed));
                break;
        }
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
    }
}
