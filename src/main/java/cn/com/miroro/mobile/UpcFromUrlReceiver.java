/*
 * Handles the upcFromUrl broadcast. It logs whether a PayActivity is tracked in ActivityStack and
 * broadcasts activity_finish. Unless a PayActivity is open, it starts ItemDetailActivity with the
 * broadcast's upcFromUrl extra as the product id.
 */
package cn.com.miroro.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailActivity;
import cn.com.miroro.mobile.pay.PayActivity;

public class UpcFromUrlReceiver extends BroadcastReceiver
{
	Context appContext;

	public UpcFromUrlReceiver(Context context)
	{
		appContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The intent needs a non-null action and, for this action, extras holding a upcFromUrl
		// string, or a NullPointerException follows.
		if (action.equals("upcFromUrl")) {
			Logger.printInfo("isActivityExit(PayActivity.class)", new StringBuilder(String.valueOf(ActivityStack.isActivityOpen(PayActivity.class))).toString());
			Intent inte = new Intent();
			inte.setAction("activity_finish");
			context.sendBroadcast(inte);
			if (!ActivityStack.isActivityOpen(PayActivity.class)) {
				Intent intent2 = new Intent(context, ItemDetailActivity.class);
				intent2.putExtra("com.walmart..mobile.item.itemdetailActivity.extra_data_product_id", intent.getExtras().getString("upcFromUrl"));
				// Starts from the context given at construction rather than the context passed to
				// onReceive.
				appContext.startActivity(intent2);
			}
		}
	}
}
