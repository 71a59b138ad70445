/*
 * Handles the reply to LoginActivity's code request. Success shows a code-sent toast and starts
 * the activity's shared countdown, errors map to toasts, and onFinish dismisses the loading
 * dialog.
 */
package cn.com.miroro.mobile.account.login.walmart;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.userInfo.UserInfoCallback;
import cn.com.miroro.mobile.common.CommonUtils;

class PhoneCheckCallback implements UserInfoCallback {
	final LoginActivity activity;

	PhoneCheckCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		CommonUtils.showToast(activity, activity.getString(R.string.register_verification_code_phone));
		activity.countDownTimer.start();
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		// Code 315 shows the same toast as success but leaves the countdown idle. Code 930 is the
		// only error that also closes the screen, and 313 and 930 share one message.
		if (errorCode == 302) {
			CommonUtils.showToast(activity,activity.getString(R.string.modify_password_user_not_exist));
		}else if (errorCode == 313) {
			CommonUtils.showToast(activity,activity.getString(R.string.register_error_10));
		} else if (errorCode == 315) {
			CommonUtils.showToast(activity,activity.getString(R.string.register_verification_code_phone));
		} else if(errorCode == 930){
			CommonUtils.showToast(activity,activity.getString(R.string.register_error_10));
			activity.finish();
		} else if(errorCode == 306){
			CommonUtils.showToast(activity,activity.getString(R.string.register_error_11));
		}
		
		else {
			CommonUtils.showToast(activity, activity.getString(R.string.register_verification_code_send_failed));
		}
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
	}

}
