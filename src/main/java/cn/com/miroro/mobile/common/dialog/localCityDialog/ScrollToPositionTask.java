package cn.com.miroro.mobile.common.dialog.localCityDialog;

/**
 * Run later through a Handler post, so the selection is set after the current message.
 */
class ScrollToPositionTask
  implements Runnable
{
  final SimpleCitySelectLayout layout;
  private final int position;

  ScrollToPositionTask(SimpleCitySelectLayout paramSimpleCitySelectLayout, int paramInt)
  {
    this.layout = paramSimpleCitySelectLayout;
    this.position = paramInt;
  }

  @Override
  public void run()
  {
    this.layout.cityListView.setSelection(this.position);
  }
}
