/*
 * Handles the response to a province list request. A successful response is parsed from its "data"
 * array and saved together with "dataVersion" through the loader. The provinces then go to the
 * optional ProvinceListener, and the loader's shared stateListener gets onSuccess. On failure both
 * listeners are told, and no cached list is offered.
 */
package cn.com.miroro.mobile.store;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import java.util.List;

import org.json.JSONObject;

class ProvinceListCallback extends BusinessCallback {

	final FtzPickUpLoader manager;
	private final ProvinceListener listener;

	ProvinceListCallback(FtzPickUpLoader uploader, Context context, ProvinceListener listener) {
		super(context);
		this.manager = uploader;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			List<ProvinceEntity> provinces = ResponseParser.parseProvinces(jsonObject.getJSONArray("data"));
			// The cache is written before any listener runs, so a listener that reads the loader's
			// cache already sees the new provinces.
			manager.saveFtzCities(jsonObject.getString("dataVersion"), provinces);
			if (listener != null) {
				listener.onProvincesLoaded(provinces);
			}
			if (manager.stateListener != null) {
				manager.stateListener.onSuccess();
			}
		} catch (Exception e) {
			Logger.logException(e);
			// Any exception here is routed to handleError, including a missing "data" or
			// "dataVersion" key or a failure thrown by a listener.
			handleError(null, 0, e.getMessage());
		}
	}

	@Override
	public void onFailure(ErrorType errorType, int errorCode, String errorDescription) {
		if (listener != null) {
			listener.onFailure();
		}
		if (manager.stateListener != null) {
			manager.stateListener.onFailure();
		}
	}

}
