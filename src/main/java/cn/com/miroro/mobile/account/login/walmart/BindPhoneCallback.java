/*
 * Handles the result of the verification-code check when binding a phone number for
 * VerificationCodeActivity. On success the new number is written into the shared UserInfoEntity,
 * persisted and the activity closes; on error a toast is chosen by status code.
 */
package cn.com.miroro.mobile.account.login.walmart;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.userInfo.UserInfoCallback;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;

/*
 * 绑定手机号,校验成功后的回调 
 */
class BindPhoneCallback implements UserInfoCallback {
	final VerificationCodeActivity activity;
	private final String phone;

	BindPhoneCallback(VerificationCodeActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess() {
		// 绑定成功，保存手机号并关闭页面
		UserInfoEntity userInfo = UserInfoEntity.getInstance(activity);
		// Set before saveUserData so the saved record already holds the bound number.
		userInfo.setMobilePhone(phone);
		UserInfoEntity.saveUserData(activity);
		activity.finish();
	}
	
	@Override
	public void onFinish() {
		
	}
	
	@Override
	public void onError(int statusCode, String message) {
		// Only 930 also closes the page; 24 and every other code leave it open for another try.
		if (statusCode == 930) {// 手机号码已被注册
			CommonUtils.showShortToast(activity,
					activity.getString(R.string.update_user_info_new_phone_already_exist));
			activity.finish();
		} else if(statusCode==24){
			//验证码输入次数已达上限
			CommonUtils.showShortToast(activity, activity.getString(R.string.verify_code_input_time_upto_limit));
		}else {// 绑定手机号失败
			CommonUtils.showShortToast(activity,
					activity.getString(R.string.retrieve_passwore_verification_failed));
		}
	}

}
