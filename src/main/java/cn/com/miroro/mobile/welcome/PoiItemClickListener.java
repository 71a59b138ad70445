package cn.com.miroro.mobile.welcome;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
	final HomeDeliveryFragment fragment;

	PoiItemClickListener(HomeDeliveryFragment paramHomeDeliveryFragment) {
		this.fragment = paramHomeDeliveryFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// The position indexes poiItems, the same list the adapter shows. The clicked place's
		// coordinates then choose the nearest store.
		PoiItem poiItem = (PoiItem) this.fragment.poiItems.get(paramInt);
		LatLonPoint location = poiItem.getLatLonPoint();
		fragment.findStoreNearPoint(location);
	}
}
