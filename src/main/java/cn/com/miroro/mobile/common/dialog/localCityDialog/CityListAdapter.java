/*
 * Binds cities to rows that show each Chinese name, with a check icon on the row whose id equals
 * selectedId. The adapter works on its own shallow copy of the list, which setCities replaces.
 * Until a non-empty list is given, it reports no rows.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.entity.CityEntity;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {
	CityViewHolder holder;
	private LayoutInflater inflater;
	private ArrayList<CityEntity> cities;
	/**
	 * Compared with each city's id in getView; rows already drawn keep their old icon until they
	 * are drawn again.
	 */
	public String selectedId;
	private Context context;

	public CityListAdapter(Context context, ArrayList<CityEntity> cities) {
		inflater = LayoutInflater.from(context);
		// A null or empty list leaves cities null, so getCount returns 0.
		if (cities != null && cities.size() > 0) {
			this.cities = (ArrayList<CityEntity>) cities.clone();
		}
		this.context = context;
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// New rows inflate the layout and look up their views once into a holder kept in the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_dialog_city_select,
					null);
			holder = new CityViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.choose_image);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		// A position beyond the current list returns the row without setting its text or icon.
		if (cities != null && position < cities.size()) {
			holder.nameView.setText(cities.get(position).getCnName());
			if (cities.get(position).getId().equals(selectedId)) {
				holder.iconView.setVisibility(View.VISIBLE);
			} else {
				holder.iconView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * A non-empty list replaces the copy, and null or empty clears the current copy. An adapter
	 * that never had a list keeps it null.
	 */
	public void setCities(ArrayList<CityEntity> cities) {
		if (cities != null && cities.size() > 0) {
			this.cities = (ArrayList<CityEntity>) cities.clone();
		} else if (this.cities != null) {
			this.cities.clear();
		}
		this.notifyDataSetChanged();
	}
}
