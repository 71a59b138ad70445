/*
 * Handles the request that sends a verification code. A success shows the sent hint and starts the
 * countdown; errors show a toast by status code, and some close the page.
 */
package cn.com.miroro.mobile.account.login.walmart;

import android.view.View;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.userInfo.UserInfoCallback;
import cn.com.miroro.mobile.common.CommonUtils;

class VerificationCodeSendCallback implements UserInfoCallback {
	final VerificationCodeActivity activity;

	VerificationCodeSendCallback(VerificationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// The hint is made visible only after a code has really been sent.
		activity.sentHintText.setVisibility(View.VISIBLE);
		activity.countDownTimer.start();//开始执行倒计时
	}

	@Override
	public void onFinish() {
		// Only onFinish closes the loading dialog; onSuccess and onError leave it open.
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onError(int statusCode, String message) {
		// Codes 313 and 930 show the same message. Code 930 always closes the page, while 313
		// closes it only when codeType is 3.
		if (statusCode == 302) {// 用户不存在
			CommonUtils.showShortToast(activity,
					activity.getString(R.string.modify_password_user_not_exist));
		} else if (statusCode == 313) { // 手机号已存在
			CommonUtils.showShortToast(activity,
					activity.getString(R.string.register_error_10));
			// codeType is read from the activity when the error comes in, not fixed when the
			// callback is made.
			if (activity.codeType == 3) {
				activity.finish();
			}
		} else if (statusCode == 315) {
			CommonUtils.showShortToast(activity,
					activity.getString(R.string.register_verification_code_phone));
		} else if (statusCode == 930) {// 手机号码已被注册
			CommonUtils.showShortToast(activity,
					activity.getString(R.string.register_error_10));
			activity.finish();
		} else if (statusCode == 306) {
			CommonUtils.showShortToast(activity,
					activity.getString(R.string.register_error_11));
		} else {
			// Any other status code, including an unknown one, shows the generic send-failed text
			// and keeps the page open.
			CommonUtils.showShortToast(
					activity,
					activity.getString(R.string.register_verification_code_send_failed));
		}
	}

}
