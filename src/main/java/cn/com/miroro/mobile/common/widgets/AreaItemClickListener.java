/*
 * Handles taps in the district column of CityPickerPopup and reads the tapped district from the
 * popup's areas list by position.
 */
package cn.com.miroro.mobile.common.widgets;

import android.view.View;
import android.widget.AdapterView;

/**
 * A district tap is the last choice: the listener is told and the popup closes.
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {

	final CityPickerPopup popup;
	private final OnCitySelectedListener listener;

	AreaItemClickListener(CityPickerPopup popup, OnCitySelectedListener listener) {
		this.popup = popup;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener the tap still closes the popup.
		if (listener != null) {
			listener.onDistrictSelected(popup.areas.get(position));
		}
		popup.dismiss();
	}
}
