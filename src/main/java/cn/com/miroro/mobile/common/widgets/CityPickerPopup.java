/*
 * Builds a full-width drop-down popup with three list columns and fills only the first one,
 * turning the given province entities into CityItem rows. Each column gets its own click listener,
 * and every listener receives this popup and the caller's selection listener. The city and area
 * adapters start over empty lists. show() places the popup under the anchor view and reveals the
 * optional dim overlay, and the dismiss listener built here is handed the same dim view.
 */
package cn.com.miroro.mobile.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.DistrictEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class CityPickerPopup extends PopupWindow {
	List<CityItem> provinces = new ArrayList<CityItem>();
	List<CityItem> cities = new ArrayList<CityItem>();
	List<CityItem> areas = new ArrayList<CityItem>();
	List<CityEntity> cityEntities = new ArrayList<CityEntity>();
	List<DistrictEntity> districtEntities = new ArrayList<DistrictEntity>();
	/**
	 * Both start at -1, which lies outside any list index.
	 */
	int selectedProvince = -1;
	int selectedCity = -1;
	private LayoutInflater inflater;
	private ListView provinceListView;
	ListView cityListView;
	ListView areaListView;
	CityAdapter provinceAdapter;
	CityAdapter cityAdapter;
	CityAdapter areaAdapter;
	View dimView;

	private View anchorView;

	public CityPickerPopup(Context context, View anchorView, View dimView, List<ProvinceEntity> provinceEntities,
			final OnCitySelectedListener itemSelectListener) {
		super();
		this.anchorView = anchorView;
		this.dimView = dimView;
		inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.pop_map_select_city, null);
		provinceListView = (ListView) view.findViewById(R.id.lv_province);
		cityListView = (ListView) view.findViewById(R.id.lv_city);
		areaListView = (ListView) view.findViewById(R.id.lv_area);

		// Each province becomes a CityItem with the same id, Chinese name and English name, in
		// input order, so row i matches provinceEntities.get(i); the province click listener is
		// given that same entity list.
		for (int i = 0; i < provinceEntities.size(); i++) {
			Logger.printWarning("info", "provinceName=" + provinceEntities.get(i).getCnName());
			CityItem cityItem = new CityItem(this);
			cityItem.setId( provinceEntities.get(i).getId());
			cityItem.setCnName(provinceEntities.get(i).getCnName());
			cityItem.setEnName(provinceEntities.get(i).getEnName());
			provinces.add(cityItem);
		}

		// The last argument differs per column: 1 for provinces, 2 for cities and 3 for areas.
		provinceAdapter = new CityAdapter(this, context, provinces, 1);
		cityAdapter = new CityAdapter(this, context, cities, 2);
		areaAdapter = new CityAdapter(this, context, areas, 3);
		provinceListView.setAdapter(provinceAdapter);
		cityListView.setAdapter(cityAdapter);

		areaListView.setAdapter(areaAdapter);

		// With no provinces the first column is hidden rather than shown empty.
		if (provinces.size() == 0) {
			provinceListView.setVisibility(View.GONE);
		}
		provinceListView.setOnItemClickListener(new ProvinceItemClickListener(this, provinceEntities, itemSelectListener));

		cityListView.setOnItemClickListener(new CityItemClickListener(this, itemSelectListener));

		areaListView.setOnItemClickListener(new AreaItemClickListener(this, itemSelectListener));

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Focusable lets the popup take touch and key input, and the non-null background set below
		// is what PopupWindow needs for the outside-touch setting to dismiss it.
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#E9E9E9"));
		setBackgroundDrawable(dw);
		setOutsideTouchable(true);
		setOnDismissListener(new PopupDismissListener(this, dimView));
	}

	public void show() {
		showAsDropDown(anchorView, 0, 0);
		if (dimView != null)
			dimView.setVisibility(View.VISIBLE);
	}

}
