/*
 * Handles the sharing-info reply for a ShareDialog. An "error" of 0 stores the parsed share data
 * and starts the icon download. Failures clear the dialog's loading flag, show a toast with
 * tipString and close the dialog. Server codes 1002 and 1003 also call the dialog's refresh
 * listener, so the event list is reloaded.
 */
package cn.com.miroro.mobile.account.reference;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class ShareResponseCallback extends BusinessCallback {
	final ShareDialog dialog;

	ShareResponseCallback(ShareDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			int returnCode = json.getInt("error");
			// Only error 0 is acted on; other codes in a successful reply change nothing on the
			// dialog.
			if (returnCode == 0) {
				JSONObject data = json.getJSONObject("data");
				dialog.shareEntity = new Gson().fromJson(data.toString(), ShareDialog.ShareEntity.class);
				dialog.loadBitmap(dialog.shareEntity);
			}
		} catch (JSONException exception) {
			Logger.logException(exception);
		}
	}

	@Override
	protected void handleUnauthorized() {
		dialog.isLoading = false;
		// The dialog is closed before the base class handles the unauthorized reply.
		dialog.dismiss();
		super.handleUnauthorized();
	}

	@Override
	public void onFailure(ErrorType errorType, int code, String description) {
		dialog.isLoading = false;
		// Server errors choose a message by code; other error types use the generic share-failed
		// text.
		if (errorType == ErrorType.serverError) {
			switch (code) {
			case 1002: // 不能分享
				dialog.tipString = dialog.activity.getString(R.string.reference_share_failed_outdate);
				CommonUtils.showShortToast(dialog.activity, dialog.tipString);
				if (dialog.onRefreshListener != null) {
					dialog.onRefreshListener.refresh();
				}
				break;
			case 1003: // 访问无效果
				dialog.tipString = dialog.activity.getString(R.string.reference_share_failed_useless);
				CommonUtils.showShortToast(dialog.activity, dialog.tipString);
				if (dialog.onRefreshListener != null) {
					dialog.onRefreshListener.refresh();
				}
				break;
			default:
				// Other server codes show the current tipString without setting it first.
				CommonUtils.showShortToast(dialog.activity, dialog.tipString);
				break;
			}
		} else {
			dialog.tipString = dialog.activity.getString(R.string.reference_share_failed);
			CommonUtils.showShortToast(dialog.activity, dialog.tipString);
		}
		// Every failure path closes the dialog after its toast.
		dialog.dismiss();
	}
}
