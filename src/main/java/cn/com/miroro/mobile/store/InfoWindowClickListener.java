/*
 * On an info-window tap, checks the marker's position against MapActivity's delivery area. Outside
 * the area it only shows a toast. Inside, it starts an asynchronous reverse-geocode and records
 * the marker as MapActivity.selectedMarker.
 */
package cn.com.miroro.mobile.store;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;

/** 信息窗口点击事件监听器类：反查定位当前位置（选择我的地址） */
class InfoWindowClickListener implements AMap.OnInfoWindowClickListener {
	final MapActivity activity;

	InfoWindowClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		LatLonPoint latLonPoint = new LatLonPoint(marker.getPosition().latitude,
				marker.getPosition().longitude);
		if (!activity.isInsideDeliveryArea(latLonPoint)) {
			CommonUtils.showShortToast(activity, activity.getString(R.string.choose_position_outside));
		} else {
			// Reverse-geocodes within 200 metres in the autonavi coordinate type. The answer comes
			// back later on geocodeSearch's own listener, not here.
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
			activity.geocodeSearch.getFromLocationAsyn(query);
			// MapLongClickListener removes this marker from the map before placing a new one.
			activity.selectedMarker = marker;
		}
	}
}
