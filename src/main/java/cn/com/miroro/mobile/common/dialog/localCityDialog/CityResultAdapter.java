/*
 * Shows search results as rows holding each city's Chinese name. It keeps the caller's list itself
 * rather than a copy, so whatever the caller puts into that list appears after
 * notifyDataSetChanged.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.CityEntity;

import java.util.List;

public class CityResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CityEntity> cities;

	public CityResultAdapter(Context context, List<CityEntity> list) {
		inflater = LayoutInflater.from(context);
		this.cities = list;
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	/**
	 * Returns the position number, not the city; CityResultClickListener reads the city from
	 * filteredCities by position instead.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityResultViewHolder holder;
		// New rows inflate the result layout and keep a holder in their tag; recycled rows reuse
		// that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_dialog_city_result,
					null);
			holder = new CityResultViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (CityResultViewHolder) convertView.getTag();
		}
		holder.nameText.setText(cities.get(position).getCnName());

		return convertView;
	}
}
