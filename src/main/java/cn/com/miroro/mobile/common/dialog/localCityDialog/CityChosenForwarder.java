/*
 * Relays a city picked in the dialog's list to the dialog's CityChosenCallback, if one is set.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

class CityChosenForwarder
  implements OnCityChosenListener
{
  final CitySelectDialog dialog;

  CityChosenForwarder(CitySelectDialog cityDialog)
  {
    this.dialog = cityDialog;
  }

  @Override
  public void onCityChosen(String cityName, String cityId)
  {
    if (this.dialog.listener != null)
      this.dialog.listener.onCityChosen(cityId, cityName);
  }
}
