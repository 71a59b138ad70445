/*
 * Network callback for the return-history request. On success it unwraps the response's data
 * object, reads the store address, parses the entries and hands both to the listener. A failure
 * forwards its code and message, and an unauthorized response only reports that loading finished.
 */
package cn.com.miroro.mobile.order.returnhistory;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ReturnHistoryCallback extends BusinessCallback {

	final ReturnHistoryFetcher host;
	private final ReturnHistoryListener listener;

	ReturnHistoryCallback(ReturnHistoryFetcher host, Context context, ReturnHistoryListener listener) {
		super(context);
		this.host = host;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		JsonFieldReader reader = new JsonFieldReader();
		try {
			JSONObject jsonObject=new JSONObject(response);
			jsonObject=reader.getJsonObject(jsonObject, "data");
			String storeName=reader.getString(jsonObject, "storeAddress");

			List<ReturnHistoryEntity> result = ResponseParser.parseReturnHistory(jsonObject);
			listener.onDataLoaded(storeName,result);
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, String message) {
		listener.onError(errorCode, message);
	}

	@Override
	protected void handleUnauthorized() {
		listener.onFinished();
	}

}
