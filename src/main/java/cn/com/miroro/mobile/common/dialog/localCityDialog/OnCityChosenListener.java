/*
 * Callback receiving the name and id of a city picked from a list.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

public abstract interface OnCityChosenListener
{
  public abstract void onCityChosen(String cityName, String cityId);
}
