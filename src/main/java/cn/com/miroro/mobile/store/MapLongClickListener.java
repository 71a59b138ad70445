/*
 * On a long press, swaps the one user-placed marker in MapActivity for a new purple marker at the
 * pressed point, titled for checking one's own address.
 */
package cn.com.miroro.mobile.store;

import android.graphics.BitmapFactory;

import cn.com.miroro.mobile.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/** 地图长按事件监听器类：验证自己的地址 */
class MapLongClickListener implements AMap.OnMapLongClickListener {
	final MapActivity activity;

	MapLongClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLongClick(LatLng latLng) {
		// Only one selected marker lives on the map at a time, so the previous one is removed
		// first, whether it was placed here or picked by an info-window tap.
		if (activity.selectedMarker != null) {
			activity.selectedMarker.remove();
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		markerOptions.title("验证我的地址");
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.store_icon_purple)));
		activity.selectedMarker = activity.map.addMarker(markerOptions);
	}
}
