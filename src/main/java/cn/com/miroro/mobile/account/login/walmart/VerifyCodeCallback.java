/*
 * Receives the result of a code check for BindingMobilePhoneActivity. Success sets phoneVerified
 * before calling finish, so the flag is already true while finish runs. Errors 21 and 24 get their
 * own toasts and any other code gets a generic failure, while onFinish dismisses the loading
 * dialog.
 */
package cn.com.miroro.mobile.account.login.walmart;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.userInfo.UserInfoCallback;
import cn.com.miroro.mobile.common.CommonUtils;

class VerifyCodeCallback implements UserInfoCallback {
	final BindingMobilePhoneActivity activity;

	VerifyCodeCallback(BindingMobilePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.phoneVerified=true;
		activity.finish();
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		// Codes other than 21 and 24, for example 0 or 500, all fall to the generic
		// verification-exception message.
		if (errorCode == 21) {
			CommonUtils
					.showToast(
							activity,
							activity.getString(R.string.login_third_verification_code));
		} else if (errorCode == 24) {
			// 验证码输入次数过多
			CommonUtils
					.showToast(
							activity,
							activity.getString(R.string.verify_code_input_time_upto_limit));
		} else {
			// 验证失败
			CommonUtils
					.showToast(
							activity,
							activity.getString(R.string.modify_phone_verificationcode_exception));
		}
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
	}

}
