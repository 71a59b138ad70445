/*
 * Receives loaded provinces and flattens their child cities into the layout's list. Once every
 * province is read, it sorts the list, refreshes the adapter, scrolls to the selected city,
 * notifies the LocationTextListener and hides the loading dialog.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import cn.com.miroro.mobile.common.entity.CityEntity;
import cn.com.miroro.mobile.common.entity.ProvinceEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.store.CityListListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ProvinceLoadCallback
  implements CityListListener
{
  final SimpleCitySelectLayout layout;
  private final LocationTextListener callback;

  ProvinceLoadCallback(SimpleCitySelectLayout selectLayout, LocationTextListener listener)
  {
    this.layout = selectLayout;
    this.callback = listener;
  }

  @Override
  public void onCityListLoaded(List<ProvinceEntity> provinces)
  {
    // The update clause only calls hasNext and does nothing; the loop ends through the return once
    // the provinces run out.
    for (Iterator provinceIterator = provinces.iterator(); ; provinceIterator.hasNext())
    {
      if (!provinceIterator.hasNext())
      {
        // Sorting happens before setCities so the adapter receives the ordered list.
        Collections.sort(this.layout.cities, this.layout.comparator);
        this.layout.adapter.setCities(this.layout.cities);
        if (this.layout.cities != null)
          this.layout.scrollToSelected();
        this.callback.refresh();
        if (this.layout.progressDialog != null)
          this.layout.progressDialog.dismiss();
        return;
      }
      Iterator cityIterator = ((ProvinceEntity)provinceIterator.next()).getChilds().iterator();
      while (cityIterator.hasNext())
      {
        CityEntity city = (CityEntity)cityIterator.next();
        // Null cities inside a province are skipped.
        if (city == null)
          continue;
        this.layout.cities.add(city);
      }
    }
  }

  @Override
  public void onError(BusinessCallback.ErrorType type)
  {
    // On error only the loading dialog is hidden; the list is left as it was and the listener is
    // not refreshed.
    if (this.layout.progressDialog != null)
      this.layout.progressDialog.dismiss();
  }
}
