/*
 * Rebuilds the popup's city column from the tapped province's entity list, copying id and both
 * names into fresh CityItems. It then refreshes all three adapters together, so the province
 * highlight, the new cities and the empty district column appear at once.
 */
package cn.com.miroro.mobile.common.widgets;

import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.DistrictEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A province tap fills the city column with its cities, empties the district column and tells
 * the listener.
 */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

	final CityPickerPopup popup;
	private final List<ProvinceEntity> provinceEntities;
	private final OnCitySelectedListener listener;

	ProvinceItemClickListener(CityPickerPopup popup, List<ProvinceEntity> provinceEntities,
			OnCitySelectedListener listener) {
		this.popup = popup;
		this.provinceEntities = provinceEntities;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popup.selectedProvince = position;
		// -1 marks that no city is chosen, because the old choice belonged to another province.
		popup.selectedCity = -1;
		List<CityEntity> cities = provinceEntities.get(position).getChilds();
		// A province without a child list gets an empty column instead of a null that the loop
		// would fail on.
		popup.cityEntities = cities != null ? cities : new ArrayList<CityEntity>();
		popup.cities.clear();
		for (CityEntity city : popup.cityEntities) {
			CityItem item = new CityItem(popup);
			item.setId(city.getId());
			item.setCnName(city.getCnName());
			item.setEnName(city.getEnName());
			popup.cities.add(item);
		}
		// A new list: the old one is the chosen city's own district list, which must stay whole.
		popup.districtEntities = new ArrayList<DistrictEntity>();
		popup.areas.clear();
		popup.provinceAdapter.notifyDataSetChanged();
		popup.cityAdapter.notifyDataSetChanged();
		popup.areaAdapter.notifyDataSetChanged();
		// Returns the city list to its top so the new province's cities are not shown part-way
		// down.
		popup.cityListView.setSelection(0);
		if (listener != null) {
			// The listener gets the province CityItem at the same position, so provinces must stay
			// in step with provinceEntities.
			listener.onProvinceSelected(popup.provinces.get(position));
		}
	}
}
