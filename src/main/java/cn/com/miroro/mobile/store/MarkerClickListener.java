/*
 * Opens a marker's info window on tap. Returning true consumes the event, so the map's default
 * marker-click behaviour does not run.
 */
package cn.com.miroro.mobile.store;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/** 标记点击事件监听器类：显示信息窗口 */
class MarkerClickListener implements AMap.OnMarkerClickListener {
	final MapActivity activity;

	MarkerClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		return true;
	}
}
