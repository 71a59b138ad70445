/*
 * Click listener that closes the SearchDialog passed to its constructor whenever the clicked view
 * is tapped.
 */
package cn.com.miroro.mobile.common.dialog;

import android.view.View;

class DismissClickListener
  implements View.OnClickListener
{
  final SearchDialog owner;

  DismissClickListener(SearchDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.owner.dismiss();
  }
}
