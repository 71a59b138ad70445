/*
 * Turns a tap on the simple city list into an onCityChosen call carrying that city's Chinese name
 * and id.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.entity.CityEntity;

class CityItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SimpleCitySelectLayout layout;

  CityItemClickListener(SimpleCitySelectLayout selectLayout)
  {
    this.layout = selectLayout;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
  {
    // Rows at or beyond the size of cities are ignored, and nothing happens without a
    // chooseListener.
    if ((position < this.layout.cities.size()) && (this.layout.chooseListener != null))
    {
      String cityName = ((CityEntity)this.layout.cities.get(position)).getCnName();
      CityEntity city = (CityEntity)this.layout.cities.get(position);
      String id = city.getId();
      // Cities with an empty id or empty Chinese name are never reported.
      if ((!TextUtils.isEmpty(id)) && (!TextUtils.isEmpty(cityName)))
        this.layout.chooseListener.onCityChosen(cityName, id);
    }
  }
}
