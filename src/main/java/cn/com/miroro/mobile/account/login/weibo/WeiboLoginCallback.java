/*
 * Handles the server's answer to the Weibo OAuth post. On success it reads the data object into a
 * UserInfoEntity with type 5. An unverified phone opens BindingMobilePhoneActivity with request
 * code 221, the Weibo uid and the name; a verified one stores the user and finishes the activity.
 * A server error with code -1 opens the same screen. Other server errors show the msg field and
 * call logout, and non-server failures log, call logout and show a network error.
 */
package cn.com.miroro.mobile.account.login.weibo;

import android.content.Context;
import android.content.Intent;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.BindingMobilePhoneActivity;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/** 第三方登录，去服务器登录的回调 */
class WeiboLoginCallback extends BusinessCallback {

	final WeiboLogin loginHelper;

	private final LoadingDialog loadingDialog;

	WeiboLoginCallback(final WeiboLogin loginHelper, Context context, LoadingDialog loadingDialog) {
		super(context);
		this.loginHelper = loginHelper;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onSuccess(String response) {

		loadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A missing data key or a malformed body throws JSONException, which is only logged,
			// so after the dismiss nothing else happens.
			jsonObject = jsonObject.getJSONObject("data");

			UserInfoEntity user = new Gson().fromJson(jsonObject.toString(),
					UserInfoEntity.class);

			user.setType(5);

			// 如果未绑定手机号码，就跳到绑定手机号界面。
			if (!user.isMobilePhoneVerified()) {
				Intent intent = new Intent();
				// The extras use the keys that BindingMobilePhoneActivity.onCreate reads, with
				// openId carrying the Weibo uid.
				intent.putExtra("loginType", 5);

				intent.putExtra("openId", loginHelper.uid);
				intent.putExtra("name", loginHelper.userName);

				intent.setClass(loginHelper.activity,
						BindingMobilePhoneActivity.class);

				loginHelper.activity.startActivityForResult(intent, 221);
			} else {

				UserInfoEntity.updateUserData(loginHelper.activity, user);
				loginHelper.activity.finish();
			}

		} catch (JSONException e) {
			Logger.logException(e);
		}

	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, String response) {

		loadingDialog.dismiss();
		if (errorType == ErrorType.serverError) {

			// errorCode为-1时跳到绑定手机号界面
			if (errorCode == -1) {

				Intent intent = new Intent();
				intent.putExtra("loginType", 5);

				intent.putExtra("openId", loginHelper.uid);
				intent.putExtra("name", loginHelper.userName);

				intent.setClass(loginHelper.activity,
						BindingMobilePhoneActivity.class);

				loginHelper.activity.startActivityForResult(intent, 221);

			} else {

				try {
					// If the body is not JSON or has no msg, the toast is skipped but logout still
					// runs.
					response = new JSONObject(response).getString("msg");
					loginHelper.showToast(response);
				} catch (JSONException e) {
				}

				loginHelper.logout();
			}
		}else {
			
			loadingDialog.dismiss();
			
			Logger.printWarning("info", "sina 登陆失败 ");
			
			loginHelper.logout();
			
			loginHelper.showToast(loginHelper.activity.getString(R.string.network_error));
		}

	}

}
