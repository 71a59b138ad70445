package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.entity.CityEntity;

class CityItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SimpleCitySelectLayout layout;

  CityItemClickListener(SimpleCitySelectLayout paramSimpleCitySelectLayout)
  {
    this.layout = paramSimpleCitySelectLayout;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Ignores positions past the end of cities, and all clicks while no listener is set.
    if ((paramInt < this.layout.cities.size()) && (this.layout.chooseListener != null))
    {
      String str = ((CityEntity)this.layout.cities.get(paramInt)).getCnName();
      CityEntity localCity = (CityEntity)this.layout.cities.get(paramInt);
      String id = localCity.getId();
      // Entries with an empty id or an empty name are not reported.
      if ((!TextUtils.isEmpty(id)) && (!TextUtils.isEmpty(str)))
        this.layout.chooseListener.onCityChosen(str, id);
    }
  }
}
