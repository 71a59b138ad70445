/*
 * Parses the returned-quantity response. The data field is read as a string and parsed again as
 * JSON, and its totalRequestedQuantity goes to the listener.
 */
package cn.com.miroro.mobile.order.returnorder;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler triggered after the total returned quantity is fetched.
 */
class TotalQuantityCallback extends BusinessCallback {

	private final ReturnQuantityListener listener;
	private final Context callerContext;

	TotalQuantityCallback(Context context, ReturnQuantityListener listener, Context callerContext) {
		super(context);
		this.listener = listener;
		this.callerContext = callerContext;
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject != null) {
				// Reading data with getString and then reparsing accepts it either as a nested
				// object or as a JSON-encoded string.
				JSONObject dataJson = new JSONObject(jsonObject.getString("data"));
				listener.onReturnedCountChanged(dataJson.getInt("totalRequestedQuantity"));
			}

		} catch (JSONException e) {
			Logger.logException(e);
			// A malformed body or a missing field is logged and turned into a server error with
			// code -999 through the base class's handleError.
			handleError(ErrorType.serverError, -999, "");
		}

	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, String message) {
		// A failure only shows a network-error toast on the caller's context; the listener is not
		// notified.
		CommonUtils.showShortToast(callerContext, callerContext.getString(R.string.network_error));

	}
}
