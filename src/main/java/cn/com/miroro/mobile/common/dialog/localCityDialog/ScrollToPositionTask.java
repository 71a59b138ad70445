/*
 * Deferred job that moves the simple city list to a stored row; scrollToSelected posts it through
 * a Handler.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

class ScrollToPositionTask
  implements Runnable
{
  final SimpleCitySelectLayout layout;
  private final int position;

  ScrollToPositionTask(SimpleCitySelectLayout selectLayout, int pos)
  {
    this.layout = selectLayout;
    this.position = pos;
  }

  @Override
  public void run()
  {
    this.layout.cityListView.setSelection(this.position);
  }
}
