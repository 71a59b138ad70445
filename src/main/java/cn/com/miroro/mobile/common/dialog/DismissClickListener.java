package cn.com.miroro.mobile.common.dialog;

import android.view.View;

/**
 * Closes the owning dialog on any click of its view.
 */
class DismissClickListener
  implements View.OnClickListener
{
  final SearchDialog owner;

  DismissClickListener(SearchDialog paramSearchDialog)
  {
    this.owner = paramSearchDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    this.owner.dismiss();
  }
}
