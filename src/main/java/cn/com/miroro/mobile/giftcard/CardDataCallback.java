/*
 * Network callback for the gift card page request. It parses the reply and passes its "data"
 * string to the GiftCardCallback as a URL, and it turns any parse or network failure into onError.
 * An unauthorized reply clears the stored user and opens login with request code 218, which
 * GiftCardActivity treats as a retry.
 */
package cn.com.miroro.mobile.giftcard;

import android.content.Context;
import android.content.Intent;

import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import org.json.JSONException;
import org.json.JSONObject;

class CardDataCallback extends BusinessCallback {
	final GiftCardRequester requester;
	private final GiftCardCallback callback;
	
	CardDataCallback(GiftCardRequester requester, Context context, GiftCardCallback callback) {
		super(context);
		this.requester = requester;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// getString throws JSONException when "data" is missing, so such a reply ends in
			// onError rather than a missing URL.
			String url = object.getString("data");
			if (callback != null) {
				callback.onUrlLoaded(url);
			}
		} catch (JSONException e) {
			Logger.logException(e);
			if (callback != null) {
				callback.onError();
			}
		}
	}

	@Override
	public void onFailure(ErrorType errorType, int statusCode, String errorMsg) {
		if (callback != null) {
			callback.onError();
		}
	}

	@Override
	protected void handleUnauthorized() {
		UserInfoEntity.cleanUserData(requester.activity);
		Intent intent = new Intent(requester.activity, LoginActivity.class);
		requester.activity.startActivityForResult(intent, 218);
	}
}
