/*
 * Receives the callbacks of the Weibo SSO flow started in WeiboLogin.login and writes into that
 * object's fields. The Bundle callback builds accessToken from the values. When accessToken.a() is
 * true, it copies the uid, token value and refresh token and requests user info with
 * WeiboUserInfoListener; otherwise it shows a login-failed toast. The no-argument callback only
 * logs, and the exception callback logs and shows a toast.
 */
package cn.com.miroro.mobile.account.login.weibo;

import android.os.Bundle;
import android.util.Log;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthListener implements com.sina.weibo.sdk.a.c {

	final WeiboLogin outer;

	WeiboAuthListener(final WeiboLogin outer) {
		this.outer = outer;
	}

	/** 授权完成 */
	@Override
	public void a(Bundle values) {
		outer.accessToken = com.sina.weibo.sdk.a.b.a(values);
		Logger.printWarning("info",
				"----mAccessToken.isSessionValid()---"
						+ outer.accessToken.a());
		// 会话有效
		if (outer.accessToken.a()) {
			Logger.printWarning("info",
					"回调成功后");

			outer.uid = outer.accessToken.b();

			Logger.printWarning("info",
					"微博登陆成功    获取uid--->" + outer.uid);
			outer.accessTokenValue = outer.accessToken.c();
			outer.refreshToken = outer.accessToken.d();

			// uid is parsed with Long.parseLong for the request, so a uid that is not a decimal
			// long throws NumberFormatException from this callback.
			com.sina.weibo.sdk.openapi.c userApi = new com.sina.weibo.sdk.openapi.c(outer.activity,
					"YOUR_WEIBO_APP_KEY", outer.accessToken);
			Logger.printWarning("info", "userApi--->" + userApi.toString());

			/** 获取用户信息 */
			userApi.a(Long.parseLong(outer.uid),
					new WeiboUserInfoListener(outer));

		} else {
			String message = outer.activity
					.getString(R.string.login_weibo_failed);

			CommonUtils
					.showShortToast(outer.activity, message);
		}
	}

	/** 授权取消 */
	@Override
	public void a() {
		Log.i("info", "onCancel");
	}

	/** 授权异常 */
	@Override
	public void a(WeiboException e) {
		Logger.printWarning("info",
				"---onWeiboException---" + e.getMessage());
		CommonUtils.showShortToast(outer.activity,
				outer.activity.getString(R.string.login_weibo_authorization_failure));
	}
}
