/*
 * Handles a tap on a store row in the search list. It finds the marker of the store with the same
 * id in SetDefaultStoreActivity.storeMarkers, opens it through the activity's marker-click handler
 * and animates the camera to it at zoom 11.1. It then hides the result list and geocodes the
 * store's area within the search area.
 */
package cn.com.miroro.mobile.store;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Marker;

import java.util.List;

/** 列表项点击事件监听器类 */
class StoreListItemClickListener implements AdapterView.OnItemClickListener {
	final SetDefaultStoreActivity activity;
	/**
	 * Raw list of StoreItem indexed by the clicked position, so it must line up with the rows the
	 * adapter shows.
	 */
	private final List stores;
	private final String searchArea;

	StoreListItemClickListener(SetDefaultStoreActivity activity, List stores, String searchArea) {
		this.activity = activity;
		this.stores = stores;
		this.searchArea = searchArea;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int storeId = ((StoreItem) stores.get(position)).getStoreEntity().getStoreId();
		// Linear scan by store id that stops at the first match. With no match the camera stays
		// put, but the list is still hidden and the area still geocoded.
		for (int i = 0; i < activity.storeMarkers.size(); i++) {
			if (storeId == activity.storeMarkers.get(i).getStoreEntity().getStoreId()) {
				Marker marker = activity.storeMarkers.get(i).getMarker();
				activity.onMarkerClick(marker);
				activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(),
						11.1F));
				break;
			}
		}
		activity.resultListView.setVisibility(View.GONE);
		activity.geocodeAddress(((StoreItem) stores.get(position)).getStoreEntity().getArea(),
				searchArea);
	}
}
