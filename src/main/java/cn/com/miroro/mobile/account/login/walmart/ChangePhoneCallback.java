/*
 * Handles the verification-code check when changing the phone number. Success marks the activity
 * as checked and at once logs in again through UserInfoRequester, handing the result to
 * ReLoginCallback, which reaches the activity through this object; errors only toast and keep the
 * page open.
 */
package cn.com.miroro.mobile.account.login.walmart;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.userInfo.UserInfoCallback;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;
import cn.com.miroro.mobile.common.CommonUtils;

/*
 * 修改手机号,校验成功后的回调 
 */
class ChangePhoneCallback implements UserInfoCallback {
	final VerificationCodeActivity activity;
	private final String phone;

	ChangePhoneCallback(VerificationCodeActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess() {
		// 验证通过，重新登录
		activity.checkSuccess = true;
		UserInfoRequester userInfoRequester = new UserInfoRequester(activity);
		ReLoginCallback callback = new ReLoginCallback(this);
		// The first argument is the activity's own phone field and the second is the phone this
		// callback was built with.
		userInfoRequester.loginWithPassword(activity.phone, phone,
				activity.loginType, callback);
	}
	
	@Override
	public void onFinish() {
	}
	
	@Override
	public void onError(int statusCode, String message) {
		if(statusCode==24){
			//验证码输入次数已达上限
			CommonUtils.showShortToast(activity, activity.getString(R.string.verify_code_input_time_upto_limit));
		}else {// 校验失败
			CommonUtils.showShortToast(activity,
					activity.getString(R.string.retrieve_passwore_verification_failed));
		}
	}

}
