/*
 * Handles a tap in the city column. It records the tap as the popup's selected city, rebuilds the
 * popup's areas from that city's districts and refreshes both columns.
 */
package cn.com.miroro.mobile.common.widgets;

import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.entity.DistrictEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A city tap fills the district column with its districts and tells the listener. A city
 * without districts ends the choice and closes the popup.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

	final CityPickerPopup popup;
	private final OnCitySelectedListener listener;

	CityItemClickListener(CityPickerPopup popup, OnCitySelectedListener listener) {
		this.popup = popup;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popup.selectedCity = position;
		List<DistrictEntity> districts = popup.cityEntities.get(position).getChilds();
		// A null child list becomes an empty one, so the loop and the empty check below also work
		// for a city without districts.
		popup.districtEntities = districts != null ? districts : new ArrayList<DistrictEntity>();
		popup.areas.clear();
		for (DistrictEntity district : popup.districtEntities) {
			CityItem item = new CityItem(popup);
			item.setId(district.getId());
			item.setCnName(district.getCnName());
			item.setEnName(district.getEnName());
			popup.areas.add(item);
		}
		// The city column is refreshed so the white highlight moves to the new row.
		popup.cityAdapter.notifyDataSetChanged();
		popup.areaAdapter.notifyDataSetChanged();
		// Scrolls the district column back to the top for the new list.
		popup.areaListView.setSelection(0);
		if (listener != null) {
			listener.onCitySelected(popup.cities.get(position));
		}
		// Checked after the listener call, so onCitySelected runs even when the popup then closes.
		if (popup.areas.isEmpty()) {
			popup.dismiss();
		}
	}
}
