/*
 * Receives the result of the re-login started by ChangePhoneCallback after a phone change,
 * reaching the VerificationCodeActivity through that parent. Success finishes any LoginActivity
 * through ActivityStack and then the verification page; an error shows the message mapped to its
 * code, if any, and closes the page too; onFinish hides the loading dialog.
 */
package cn.com.miroro.mobile.account.login.walmart;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.userInfo.UserInfoCallback;
import cn.com.miroro.mobile.common.CommonUtils;

class ReLoginCallback implements UserInfoCallback {
	@Override
	public void onSuccess() {
		ActivityStack.finishByClass(LoginActivity.class);
		parent.activity.finish();
	}

	ReLoginCallback(ChangePhoneCallback parent) {
		this.parent = parent;
	}

	final ChangePhoneCallback parent;
	@Override
	public void onError(int statusCode, String message) {
		if (statusCode == 303) {
			CommonUtils.showShortToast(parent.activity,
					parent.activity.getResources().getString(R.string.login_show_error));
		} else if (statusCode == 302) {
			CommonUtils.showShortToast(parent.activity,
					parent.activity.getResources().getString(R.string.login_phone_not_register));
		} else if (statusCode == 304) {
			CommonUtils.showShortToast(parent.activity,
					parent.activity.getResources().getString(R.string.login_account_locked));
		} else if (statusCode == -1) {
			CommonUtils.showShortToast(parent.activity,
					parent.activity.getResources().getString(R.string.login_network_exception));
		}
		// Runs for every error code, including ones with no toast, so the page closes on any
		// error.
		parent.activity.finish();
	}

	@Override
	public void onFinish() {
		// This is the only place in this callback where the loading dialog is hidden.
		parent.activity.loadingDialog.dismiss();
	}
}
