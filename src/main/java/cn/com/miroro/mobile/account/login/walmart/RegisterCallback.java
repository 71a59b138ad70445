/*
 * Handles the result of the registration request for RegisterActivity. Success moves on to code
 * verification for the same user name, onFinish hides the loading dialog, and an error shows a
 * confirm dialog for code 10 or a toast otherwise.
 */
package cn.com.miroro.mobile.account.login.walmart;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.userInfo.UserInfoCallback;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.dialog.AlertDialogHelper;

class RegisterCallback implements UserInfoCallback {
	final RegisterActivity activity;
	private final String userName;

	RegisterCallback(RegisterActivity activity, String userName) {
		this.activity = activity;
		this.userName = userName;
	}

	@Override
	public void onSuccess() {
		// Passes an empty string and 1 along with the user name; goToVerification decides what
		// they mean.
		activity.goToVerification(userName, "", 1);
	}
	
	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
	}
	
	@Override
	public void onError(int statusCode, String message) {
		switch (statusCode) {
		case 10:// 重复注册
			// Stored in the activity's confirmDialog field, replacing any earlier dialog, with an
			// OK button and an empty second label.
			activity.confirmDialog = new AlertDialogHelper(activity, null,
					activity.getString(R.string.register_error_10),
					activity.getString(R.string.ok), "", null);
			activity.confirmDialog.show();
			break;
		// 11 has its own message; every other code gets the generic register_failed toast.
		case 11:
			CommonUtils.showShortToast(activity, activity.getResources()
					.getString(R.string.register_error_11));
			break;
		default:
			CommonUtils.showShortToast(activity, activity
					.getString(R.string.register_failed));
			break;
		}
	}

}
