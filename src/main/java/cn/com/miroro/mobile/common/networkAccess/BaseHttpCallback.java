/*
 * Turns the raw events of RequestCallback into two hooks for subclasses: a response body goes to
 * handleSuccess, and a network failure goes to handleError. The exception is status 401, which
 * clears the stored address and user data and opens the login screen instead of reaching
 * handleError.
 */
package cn.com.miroro.mobile.common.networkAccess;

import android.content.Context;
import android.content.Intent;

import cn.com.miroro.mobile.account.address.AddressModel;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;

public abstract class BaseHttpCallback extends RequestCallback {
	private static final String TAG2 = BaseHttpCallback.class.getSimpleName();

	protected Context context;

	public BaseHttpCallback(Context aContext) {
		context = aContext;
	}

	@Override
	public void onResponse(String responseText) {
		handleSuccess(responseText);
	}

	@Override
	public void onNetworkError(int httpStatus, String API) {
		if (httpStatus == 401) {
			redirectToLogin(context);
		} else {
			handleError(BusinessCallback.ErrorType.netWorkError, httpStatus, API);
		}
	}

	protected void handleUnauthorized() {
		redirectToLogin(context);
	}

	/**
	 * Static so any caller holding a Context can force a re-login. The cached address list and
	 * user data are cleared before LoginActivity starts, so the login screen opens with no stale
	 * session left behind.
	 */
	public static final void redirectToLogin(Context context) {
		Logger.printWarning("不用特殊处理的401");
		AddressModel.getInstance(context).clearAddressList();
		UserInfoEntity.cleanUserData(context);
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);
	}

	public abstract void handleError(BusinessCallback.ErrorType noNetwork, int code, String message);

	/**
	 * Reached only through onResponse; subclasses that override onResponse handle the body there.
	 */
	public void handleSuccess(String assumeSuccess) {
	}

}
