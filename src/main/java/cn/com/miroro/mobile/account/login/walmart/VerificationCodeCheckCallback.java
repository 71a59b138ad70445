/*
 * Handles the check of a typed verification code. A success closes the page with checkSuccess set;
 * an expired code sends a new one; every error leaves the page open with a toast.
 */
package cn.com.miroro.mobile.account.login.walmart;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.userInfo.UserInfoCallback;
import cn.com.miroro.mobile.common.CommonUtils;

class VerificationCodeCheckCallback implements UserInfoCallback {
	final VerificationCodeActivity activity;

	VerificationCodeCheckCallback(VerificationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// The loading dialog is closed in onSuccess and onError, since onFinish does nothing here.
		activity.loadingDialog.dismiss();
		// checkSuccess is set before finish() so it already holds when the activity shuts down.
		activity.checkSuccess = true;
		activity.finish();
	}
	@Override
	public void onFinish() {
		
	}
	@Override
	public void onError(int statusCode, String message) {
		activity.loadingDialog.dismiss();
		switch (statusCode) {
		// An expired code triggers a new send right away. The page stays open on every error.
		case 22:// 验证码已过期
			// The resend starts before the toast is shown.
			activity.resendCode();
			CommonUtils.showShortToast(activity, activity.getString(R.string.modify_phone_VerificationCodeExpiredTime));
			break;
		case 24:
			//验证码输入次数已达上限
			CommonUtils.showShortToast(activity, activity.getString(R.string.verify_code_input_time_upto_limit));
			break;
		default:// 校验失败
			CommonUtils.showShortToast(activity,
					activity.getString(R.string.modify_phone_verificationcode_exception));
			break;
		}
	}

}
