/*
 * Finishes a logout request. Success and error run the same cleanup: stored user data and login
 * data are cleared, the Weibo session is logged out, the activity is finished and the saved phone
 * is set to null. onFinish dismisses the loading dialog unless it is null or its activity is
 * finishing.
 */
package cn.com.miroro.mobile.common;

import android.app.Activity;

import cn.com.miroro.mobile.account.login.data.LoginDataCleaner;
import cn.com.miroro.mobile.account.login.weibo.WeiboLogin;
import cn.com.miroro.mobile.account.userInfo.UserInfoCallback;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

class LogoutCallback implements UserInfoCallback {
    final private Activity activity;
    final private LoadingDialog loadingDialog;

    LogoutCallback(Activity context, LoadingDialog loadingDialog) {
        this.activity = context;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess() {
        // 退出成功，清除全部登录数据
        UserInfoEntity.cleanUserData(activity);
        new LoginDataCleaner(activity).clear();
        new WeiboLogin(activity).logout();
        // finish() only schedules the activity's teardown and does not leave this method, so the
        // phone reset on the next line still runs.
        activity.finish();
        UserInfoEntity.setUserPhone(null);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // 退出失败，清除全部登录数据
        UserInfoEntity.cleanUserData(activity);
        new LoginDataCleaner(activity).clear();
        new WeiboLogin(activity).logout();
        activity.finish();
        UserInfoEntity.setUserPhone(null);
    }

    @Override
    public void onFinish() {
        if (null != loadingDialog && !CommonUtils.getActivity(loadingDialog.getContext()).isFinishing()) {
            loadingDialog.dismiss();
        }
    }
}
