/*
 * Click handler that closes the SelectDeliveryAreaCityActivity it was built with, whichever view
 * was clicked.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final SelectDeliveryAreaCityActivity activity;

	FinishClickListener(SelectDeliveryAreaCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
