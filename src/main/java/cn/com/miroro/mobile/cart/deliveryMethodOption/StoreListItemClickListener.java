/*
 * Handles a tap on a store in the delivery-area search results. It finds the entry in
 * activity.pois whose store id matches the tapped store, selects that entry's marker and moves the
 * camera to it. It then hides the result list and geocodes the store's area within areaName.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.store.StoreItem;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Marker;

import java.util.List;

class StoreListItemClickListener implements AdapterView.OnItemClickListener {
	final CheckDeliveryAreaActitity activity;
	private final String areaName;
	/**
	 * This is a raw list whose entries must be StoreItem, since onItemClick casts each one it
	 * reads.
	 */
	private final List storeList;

	StoreListItemClickListener(CheckDeliveryAreaActitity activity, List storeList,
			String areaName) {
		this.activity = activity;
		this.storeList = storeList;
		this.areaName = areaName;
	}

	@Override
	public void onItemClick(AdapterView<?> parient, View view, int position,
			long id) {
		StoreItem click = (StoreItem) storeList.get(position);
		int storeId = click.getStoreEntity().getStoreId();
		// Only the first poi with a matching id is used. With no match the map stays as it was,
		// but the list is still hidden and geocoding still runs.
		for (int i = 0; i < activity.pois.size(); i++) {
			if (storeId == activity.pois.get(i).getStoreEntity().getStoreId()) {
				Marker storeMarker = activity.pois.get(i).getMarker();
				activity.onMarkerClick(storeMarker);
				activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(
						storeMarker.getPosition(), 11.1f));
				break;
			}
		}
		activity.resultListView.setVisibility(View.GONE);
		activity.geocodeAddress(((StoreItem) storeList.get(position)).getStoreEntity()
				.getArea(), areaName);
	}
}
