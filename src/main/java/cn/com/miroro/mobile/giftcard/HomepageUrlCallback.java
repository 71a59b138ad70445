/*
 * Handles the mall page request for GiftCardShoppingMallActivity. It stores the reply's data field
 * as mainUrl and loads it, and it closes the screen on a parse or network failure. An unauthorized
 * reply clears user data and opens login with request code 218.
 */
package cn.com.miroro.mobile.giftcard;

import android.content.Context;
import android.content.Intent;

import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import org.json.JSONException;
import org.json.JSONObject;

class HomepageUrlCallback extends BusinessCallback {
	HomepageUrlCallback(GiftCardShoppingMallActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	final GiftCardShoppingMallActivity activity;

	@Override
	public void onSuccess(String response) {
		try {
			JsonFieldReader fieldReader = new JsonFieldReader();
			JSONObject object = new JSONObject(response);
			// mainUrl is set before loading because ShoppingMallWebViewClient compares each
			// finished page against it.
			activity.mainUrl = fieldReader.getString(object, "data");
			activity.webView.loadUrl(activity.mainUrl);
		} catch (JSONException e) {
			Logger.logException(e);
			activity.finish();
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure(ErrorType errorType, int statusCode, String errorMsg) {
		activity.finish();
		activity.loadingDialog.dismiss();
	}

	@Override
	protected void handleUnauthorized() {
		UserInfoEntity.cleanUserData(activity);
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 218);
	}
}
