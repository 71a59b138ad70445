/*
 * Handles the order payment request. The reply's data field is itself a JSON string, which is
 * parsed again to read jumpUrl and payUrl for GiftCardCallback.onPaymentReady. Parse and network
 * failures become onError. An unauthorized reply clears user data and opens login with request
 * code 218.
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

class PayUrlCallback extends BusinessCallback {
	final GiftCardRequester requester;
	private final GiftCardCallback callback;
	
	PayUrlCallback(GiftCardRequester requester, Context context, GiftCardCallback callback) {
		super(context);
		this.requester = requester;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// For a reply such as {"data":"{\"jumpUrl\":\"a\",\"payUrl\":\"b\"}"} the inner string
			// yields jumpUrl a and payUrl b; a missing key throws and leads to onError.
			JSONObject data = new JSONObject(object.getString("data"));
			String jumpUrl = data.getString("jumpUrl");
			String payUrl = data.getString("payUrl");
			if (callback != null) {
				callback.onPaymentReady(jumpUrl, payUrl);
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
