/*
 * Runs an action that needs a logged-in user. start stores the listener and the failure policy,
 * then either calls the listener at once or opens LoginActivity for a result under requestCode.
 * The owning activity has to forward onActivityResult to handleActivityResult.
 */
package cn.com.miroro.mobile.common;

import android.app.Activity;
import android.content.Intent;

import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.account.userInfo.UserInfoRequester;

public class LoginResultHandler {
	private Activity activity;
	private int requestCode;
	private boolean finishOnFailure;
	private LoginSuccessListener listener;

	public LoginResultHandler(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	/**
	 * A logged-in user's listener is notified at once; otherwise the login screen opens and
	 * handleActivityResult carries on with its result.
	 */
	public void start(LoginSuccessListener listener, boolean finishOnFailure) {
		this.listener = listener;
		this.finishOnFailure = finishOnFailure;

		if (new UserInfoRequester(activity).isLoggedIn()) {
			notifyListener();
		} else {
			activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
		}
	}

	private void notifyListener() {
		if (null != this.listener) {
			this.listener.onLoginSuccess();
		}
	}

	public void handleActivityResult(int resultCode, int code, Intent intent) {
		// resultCode is compared with the constructor's request code and code with RESULT_OK. A
		// cancelled login, or a result without an intent, does nothing here, even when
		// finishOnFailure is set.
		if (resultCode == this.requestCode && code == Activity.RESULT_OK && null != intent) {
			// 登录成功，回到当前页面，继续原来操作
			if (intent.getBooleanExtra("isLoginSuccess", false)) {
				notifyListener();
			} else {
				if (this.finishOnFailure) {
					activity.finish();
				}
			}
		}
	}
}
