/*
 * Holds the state of one Weibo login. login builds the SSO handler and starts it with
 * WeiboAuthListener, which fills the token fields and uid. WeiboUserInfoListener then adds
 * userName and posts a JSON message through handler. handler calls loginToServer, which posts that
 * JSON to the OAuth endpoint with WeiboLoginCallback. The hosting activity's results reach the SSO
 * handler only through handleActivityResult.
 */
package cn.com.miroro.mobile.account.login.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import com.sina.weibo.sdk.a.a_2;

import org.json.JSONObject;

public class WeiboLogin {

	String accessTokenValue;
	String refreshToken;

	/**
	 * Created along with the object, so it binds to the looper of the constructing thread; the
	 * login request then starts on that thread.
	 */
	Handler handler = new LoginHandler(this);

	private a_2 weiboAuth;
	com.sina.weibo.sdk.a.b accessToken;

	Activity activity;

	private com.sina.weibo.sdk.a.a.a ssoHandler;
	
	String uid;

	String userName;

	public WeiboLogin(Context context) {
		// The context is cast to Activity, so passing any other Context fails here with
		// ClassCastException.
		activity = (Activity) context;
		weiboAuth = new a_2(activity, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/acme.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	}

	/** 微博登录 */
	public void login() {

		Logger.printWarning("info", "请求授权登陆");
		/** 微博使用自己的SSOSetting验证登录 */
		ssoHandler = new com.sina.weibo.sdk.a.a.a(activity, weiboAuth);
		WeiboAuthListener weiboAuthListener = new WeiboAuthListener(this);
		ssoHandler.a(weiboAuthListener);

	}

	/** 处理登录回调 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

		Log.i("info", "resultLogin---  mSsoHandler==" + ssoHandler);
		// ssoHandler stays null until login has run, and results arriving before that are ignored.
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}

	}

	/** 注销 */
	public void logout() {

		Logger.printWarning("info", "注销");
		new com.sina.weibo.sdk.openapi.b(activity, "YOUR_WEIBO_APP_KEY", accessToken);

	}

	/** 第三方登录成功，直接向服务器发送请求 */
	public void loginToServer(JSONObject json) {

		Logger.printWarning("info", "login");

		String endpoint = ApiEndpoints.oauthUrl();
		LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.show();
		new RequestManager(activity).post(endpoint, json.toString(),
				new WeiboLoginCallback(this, activity, loadingDialog));
	}

	public void showToast(String message) {

		CommonUtils.showShortToast(activity, message);
	}
}
