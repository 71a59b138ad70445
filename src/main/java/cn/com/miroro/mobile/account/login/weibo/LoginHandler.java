/*
 * Created by WeiboLogin, it forwards message 1, whose obj is the JSON built by
 * WeiboUserInfoListener, to loginToServer on the thread it is bound to. Other message codes are
 * ignored.
 */
package cn.com.miroro.mobile.account.login.weibo;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class LoginHandler extends Handler {
	final WeiboLogin owner;

	LoginHandler(final WeiboLogin owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// 微博授权并获取用户信息完成
		case 1:
			JSONObject loginJson = (JSONObject) msg.obj;
			owner.loginToServer(loginJson);
			break;

		default:
			break;
		}
	}
}
