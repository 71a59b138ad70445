/*
 * Closes the city screen it was built for when the cancel control is clicked, by finishing that
 * activity.
 */
package cn.com.miroro.mobile.cart.chooseCity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final ChooseCityActivity activity;

	CancelClickListener(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
