/*
 * Handles taps on the city dialog's reminder text by opening JDEShopActivity with the dialog's
 * jdUrl.
 */
package cn.com.miroro.mobile.common.dialog.localCityDialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.homePage.jdeshop.JDEShopActivity;
import cn.com.miroro.mobile.welcome.PickupOptionCallback;

class JdShopClickListener
  implements View.OnClickListener
{
  final CitySelectDialog dialog;

  JdShopClickListener(CitySelectDialog cityDialog)
  {
    this.dialog = cityDialog;
  }

  @Override
  public void onClick(View view)
  {
    // Does nothing while jdUrl is empty.
    if (!TextUtils.isEmpty(this.dialog.jdUrl))
    {
      // A hosting context that implements PickupOptionCallback has its selection cleared before
      // leaving.
      if ((this.dialog.context instanceof PickupOptionCallback))
        ((PickupOptionCallback)this.dialog.context).clearSelection();
      // Any open JDEShopActivity is finished first, so only the newly started one with this URL
      // remains.
      if (ActivityStack.isActivityOpen(JDEShopActivity.class))
        ActivityStack.finishByClass(JDEShopActivity.class);
      Intent intent = new Intent();
      intent.setClass(this.dialog.context, JDEShopActivity.class);
      intent.putExtra("jdUrl", this.dialog.jdUrl);
      this.dialog.context.startActivity(intent);
    }
  }
}
