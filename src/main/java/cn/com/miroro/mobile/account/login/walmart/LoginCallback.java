/*
 * Receives the reply to LoginActivity.loginWithPhone. Both outcomes dismiss the activity's loading
 * dialog. Success finishes the activity, whose finish reports isLoginSuccess; each listed server
 * error code maps to its own toast.
 */
package cn.com.miroro.mobile.account.login.walmart;

import cn.com.miroro.mobile.DebugLog;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.userInfo.UserInfoCallback;
import cn.com.miroro.mobile.common.CommonUtils;

class LoginCallback implements UserInfoCallback {
	final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.loadingDialog.dismiss();
		DebugLog.log("loginSuccess");
		activity.finish();
	}
	@Override
	public void onError(int errorCode, String errorMessage) {
		activity.loadingDialog.dismiss();
		// Codes 305 and 306 share one message, and 7777 only writes a debug log with no toast. Any
		// unlisted code, for example 500, gets the network-exception toast.
		switch (errorCode) {
		case 24:
			CommonUtils.showToast(activity, activity.getResources().getString(
					R.string.verify_code_input_time_upto_limit));// 验证码输入次数过多
			break;
		case 302:
			CommonUtils.showToast(activity, activity.getResources().getString(
					R.string.login_phone_not_register));// 手机号未注册
			break;
		case 303:
			CommonUtils.showToast(activity, activity.getResources().getString(
					R.string.login_show_error));
			break;
		case 304:
			CommonUtils.showToast(activity, activity.getResources().getString(
					R.string.login_account_locked));// 账号已被锁定
			break;
		case 305:
			CommonUtils.showToast(activity, activity.getResources().getString(
					R.string.register_error_11));
			break;
		case 306:
			CommonUtils.showToast(activity, activity.getResources().getString(
					R.string.register_error_11));
			break;
		case 311:
			CommonUtils.showToast(activity, activity.getResources().getString(
					R.string.retrieve_passwore_verification_failed));
			break;
		case 7777:
			DebugLog.log("phone number in blacklist");
			break;
		default:
			CommonUtils.showToast(activity, activity.getResources().getString(
					R.string.login_network_exception));
			break;
		}
	}

	/**
	 * The dialog is already dismissed in onSuccess and onError, so nothing is left to do here.
	 */
	@Override
	public void onFinish() {
		// do nothing
	}


}
