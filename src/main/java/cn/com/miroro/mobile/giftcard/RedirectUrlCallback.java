/*
 * Handles the order submission from GiftCardShoppingMallActivity. It dismisses the loading dialog
 * first, then loads the data URL after decoding it twice, or closes the screen on a parse or
 * network failure. An unauthorized reply opens login with request code 216 so the order can be
 * resubmitted; unlike the other callbacks, it does not clear stored user data.
 */
package cn.com.miroro.mobile.giftcard;

import android.content.Context;
import android.content.Intent;

import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class RedirectUrlCallback extends BusinessCallback {
	final GiftCardShoppingMallActivity activity;

	RedirectUrlCallback(GiftCardShoppingMallActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(response);
			String url = jsonObject.getString("data");
			String decodeUrl = "";
			try {
				// Decoding twice undoes double encoding: %253A becomes %3A, then a colon.
				decodeUrl = URLDecoder.decode(url, "utf-8");
				decodeUrl = URLDecoder.decode(decodeUrl, "utf-8");
			} catch (UnsupportedEncodingException e) {
				Logger.logException(e);
			}
			Logger.printWarning("url = " + decodeUrl);
			activity.webView.loadUrl(decodeUrl);
		} catch (JSONException e) {
			Logger.logException(e);
			activity.finish();
		}
	}

	@Override
	public void onFailure(ErrorType errorType, int statusCode, String errorMsg) {
		activity.loadingDialog.dismiss();
		activity.finish();
	}

	@Override
	protected void handleUnauthorized() {
		activity.loadingDialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivityForResult(intent, 216);
	}
}
