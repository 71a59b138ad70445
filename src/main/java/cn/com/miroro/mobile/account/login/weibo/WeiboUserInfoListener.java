/*
 * Completes the Weibo login after the user-info request. A successful response supplies name; a
 * parse failure or the failure callback falls back to Weibo_ plus the uid, for example Weibo_12345
 * for uid 12345. Either path then builds JSON with both tokens, type 5, the uid as openid and the
 * name. It sends that JSON as message 1 to WeiboLogin.handler, which passes it to loginToServer.
 */
package cn.com.miroro.mobile.account.login.weibo;

import cn.com.miroro.mobile.common.log.Logger;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

/** 新浪微博资料 */
class WeiboUserInfoListener implements com.sina.weibo.sdk.net.f {

	final WeiboLogin outer;

	WeiboUserInfoListener(final WeiboLogin outer) {
		this.outer = outer;
	}

	/** 用户信息请求成功 */
	@Override
	public void a(String response) {

		Logger.printWarning("微博登陆response = " + response);
		
		try {
			JSONObject json = new JSONObject(response);

			outer.userName = json.getString("name");
			
		} catch (JSONException e) {
			Logger.logException(e);
			
			outer.userName = getDefaultName();
		}
		Logger.printWarning("微博用户名" + outer.userName);
		sendLoginResult();
	}

	/** 用户信息请求失败 */
	@Override
	public void a(WeiboException exception) {
		Logger.logException(exception);
		outer.userName = getDefaultName();
		Logger.printWarning("微博用户名" + outer.userName);
		sendLoginResult();
	}

	private String getDefaultName() {
		return "Weibo_" + outer.uid;
	}

	private void sendLoginResult() {
		
		JSONObject json = new JSONObject();
		try {
			json.put("refresh_token", outer.refreshToken);
			json.put("access_token", outer.accessTokenValue);
			json.put("type", 5);
			json.put("openid", outer.uid); // 新浪是 uid

			json.put("name", outer.userName); // 添加新浪用户名
			
			Logger.printWarning("微博登陆Acme: " + outer.uid);
			
		} catch (JSONException e) {
			Logger.logException(e);
		}
		outer.handler.sendMessage(outer.handler.obtainMessage(
				1, json));
	}
	
}
