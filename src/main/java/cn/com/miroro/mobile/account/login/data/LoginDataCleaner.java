/*
 * Checks for the third-party client app on the login screen, and clears the data a sign-in leaves
 * behind. init must run before login, since login only reads the flag init sets. clear removes the
 * user's cached addresses from AddressModel, then the stored user; clearLoginData does the same.
 */
package cn.com.miroro.mobile.account.login.data;

import android.app.Activity;
import android.content.Intent;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.address.AddressModel;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;

/**
 * QQ sign-in on the login screen, and the cleaner of the login data a sign-in leaves (the stored
 * user and the user's cached addresses), used on sign-out and when a third-party sign-in ends
 * without a verified phone. QQ sign-in goes through the QQ client app; this build has no QQ SDK,
 * so login() answers as with no client app, or tells that QQ sign-in is unavailable.
 */
public class LoginDataCleaner {
	private static final String TAG = LoginDataCleaner.class.getSimpleName();
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	private final Activity activity;
	/**
	 * False until init runs, so calling login first always shows the not-installed toast.
	 */
	private boolean clientInstalled;

	public LoginDataCleaner(Activity activity) {
		this.activity = activity;
	}

	/** Looks up the QQ client that QQ sign-in needs. */
	public void init() {
		// The client counts as installed when the package manager has a launch intent for its
		// package.
		clientInstalled = activity.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE) != null;
	}

	public void login() {
		Logger.printInfo(TAG, "QQ client installed: " + clientInstalled);
		// Either way only a toast is shown and no sign-in starts.
		CommonUtils.showShortToast(activity, activity.getString(clientInstalled
				? R.string.qq_login_unavailable : R.string.qq_client_not_installed));
	}

	/** login() starts no screen, so no result here is a QQ one. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.printInfo(TAG, "activity result " + requestCode + " is not a QQ sign-in");
	}

	/** Clears the stored user and the user's cached addresses. */
	public void clear() {
		// Addresses are cleared before the user data they belong to.
		AddressModel.getInstance(activity).clearAddressList();
		UserInfoEntity.cleanUserData(activity);
	}

	/** As clear(). */
	public void clearLoginData() {
		clear();
	}
}
