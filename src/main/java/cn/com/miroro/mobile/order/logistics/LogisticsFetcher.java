/*
 * Sends the order-tracking request and converts the reply's data object into a LogisticsEntity.
 * requestLogistics builds a new RequestManager for each call and posts to the tracking URL for the
 * order. It passes a LogisticsCallback, which calls back into parseLogistics once a reply arrives.
 * Parsing fills the entity field by field and copies the time and note of each route entry into a
 * list.
 */
package cn.com.miroro.mobile.order.logistics;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogisticsFetcher {
	private Context context;

	public LogisticsFetcher(Context context) {
		this.context = context;
	}

	public void requestLogistics(final String orderId, final LogisticsListener listener) {
		RequestManager requestManager = new RequestManager(context);

		this.trackOrderInteractWithServer(requestManager, orderId, listener);

	}

	private void trackOrderInteractWithServer(RequestManager requestManager, String orderId, LogisticsListener listener) {
		requestManager.post(ApiEndpoints.orderTrackUrl(orderId), new LogisticsCallback(this, context, listener));
	}

	/**
	 * Returns null only for a null argument. Any exception part-way through, such as a missing
	 * key, is logged and the partly filled entity is returned. For example, if "mailId" is absent,
	 * status and vendor are set, while mail id, update time and route list are never set.
	 */
	LogisticsEntity parseLogistics(JSONObject dataObj) {
		if (dataObj == null) {
			return null;
		}
		JsonFieldReader reader = new JsonFieldReader();

		LogisticsEntity logistics = new LogisticsEntity();
		try {
			logistics.setStatus(dataObj.getInt("status"));
			logistics.setDeliveryVendor(dataObj.getString("deliveryVendor"));
			logistics.setMailId(dataObj.getString("mailId"));
			logistics.setUpdateTime(dataObj.getLong("updateTime"));

			List<RouteItemEntity> routeList = new ArrayList<RouteItemEntity>();
			// Route entries keep the server's order. The view relies on this order when it
			// highlights the first entry.
			JSONArray routeArray = reader.getJsonArray(dataObj, "route");
			int len = routeArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject routeItemObj = routeArray.getJSONObject(i);
				RouteItemEntity r = new RouteItemEntity();
				r.setTime(routeItemObj.getLong("time"));
				r.setNote(routeItemObj.getString("note"));
				routeList.add(r);
			}
			logistics.setRouteList(routeList);
		} catch (Exception e) {
			Logger.logException(e);
			return logistics;
		}

		return logistics;
	}




}
