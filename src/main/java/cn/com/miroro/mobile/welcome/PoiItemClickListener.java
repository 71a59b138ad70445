/*
 * Turns a tap on a POI result row into a store lookup: the item at the tapped position in the
 * fragment's poiItems supplies the coordinate passed to findStoreNearPoint.
 */
package cn.com.miroro.mobile.welcome;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
	final HomeDeliveryFragment fragment;

	PoiItemClickListener(HomeDeliveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		PoiItem poiItem = (PoiItem) this.fragment.poiItems.get(position);
		LatLonPoint location = poiItem.getLatLonPoint();
		fragment.findStoreNearPoint(location);
	}
}
