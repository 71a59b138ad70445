/*
 * Handles the network reply to a code request made from BindingMobilePhoneActivity and dismisses
 * that activity's loading dialog on both paths. A successful response is parsed as JSON, and the
 * countdown starts only when its error field is 0. Failures are toasted, with server error 930
 * getting its own message.
 */
package cn.com.miroro.mobile.account.login.walmart;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeCallback extends BusinessCallback{
	final BindingMobilePhoneActivity activity;
	SendCodeCallback(BindingMobilePhoneActivity activity,Context context){
		super(context);
		this.activity = activity;
	}
	@Override
	public void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			// getInt throws JSONException when error is missing or not numeric; the exception is
			// only logged, so the countdown stays idle and no toast appears.
			int error = jsonObject.getInt("error");
			if (error == 0) {
				activity.countDownTimer.start();
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		
	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, String errorMsg) {
		activity.loadingDialog.dismiss();
		// Non-server failures and every server code other than 930 show the same send-failed
		// toast.
		if (errorType == ErrorType.serverError) {
			switch (errorCode) {
			case 930:
				CommonUtils.showToast(activity,
						activity.getString(R.string.register_error_10));
				break;
			default:
				CommonUtils.showToast(activity, activity
						.getString(R.string.register_verification_code_send_failed));
			}

		} else {
			CommonUtils
					.showToast(
							activity,
							activity.getString(R.string.register_verification_code_send_failed));
		}
	}
}
