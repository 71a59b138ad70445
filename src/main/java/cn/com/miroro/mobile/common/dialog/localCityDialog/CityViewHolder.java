/*
 * Pairs a city row's name TextView and icon ImageView with a CityListAdapter.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.widget.ImageView;
import android.widget.TextView;

class CityViewHolder
{
  TextView nameView;
  ImageView iconView;
  final CityListAdapter adapter;

  CityViewHolder(CityListAdapter listAdapter)
  {
    this.adapter = listAdapter;
  }
}
