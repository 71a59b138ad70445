/*
 * Builds the map pop-up for a store marker. The marker's snippet carries the store as JSON, which
 * is parsed back into a StoreEntity to fill in the name, address and opening hours. The details
 * and setting buttons get listeners that hold this adapter and use its context to start screens or
 * finish the current one. Returning null from getInfoWindow keeps the map's default frame around
 * these contents.
 */
package cn.com.miroro.mobile.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.miroro.mobile.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;

/** 门店信息窗口适配器类 */
public class StoreInfoWindowAdapter implements AMap.InfoWindowAdapter {
	private LayoutInflater inflater;
	/**
	 * Package-visible so the click listeners can reach it. They cast it to Activity, so it must be
	 * built with one.
	 */
	Context context;

	public StoreInfoWindowAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	// marker点击时弹出的浮窗
	@Override
	public View getInfoContents(Marker marker) {
		String snippet = marker.getSnippet();
		Gson gson = new Gson();
		// The snippet must hold a StoreEntity as JSON; every field shown below is read from this
		// parsed copy.
		final StoreEntity storeEntity = gson.fromJson(snippet, StoreEntity.class);
		// A fresh view is inflated on each call, so the button listeners always bind to the
		// current marker's store.
		View infoWindow = inflater.inflate(R.layout.marker_infowindow, null);
		TextView storeNameTextView = (TextView) infoWindow
				.findViewById(R.id.storeNameTextView);
		Button storeDetailsButton = (Button) infoWindow
				.findViewById(R.id.storeDetailsButton);
		TextView storeAddressTextView = (TextView) infoWindow
				.findViewById(R.id.storeAddressTextView);
		TextView storeOperateTimeTextView = (TextView) infoWindow
				.findViewById(R.id.storeOperateTimeTextView);
		Button storeSettingButton = (Button) infoWindow
				.findViewById(R.id.storeSettingButton);
		storeNameTextView.setText(storeEntity.getShortNameCn());
		storeAddressTextView.setText(storeEntity.getFullStoreAddress());
		storeOperateTimeTextView.setText(storeEntity.getOperateTime());
		storeDetailsButton.setOnClickListener(new StoreDetailsClickListener(this, storeEntity));
		storeSettingButton.setOnClickListener(new StoreSettingClickListener(this, storeEntity));
		return infoWindow;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}
}
