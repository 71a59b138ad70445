package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.app.ProgressDialog;
import android.content.Intent;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.cart.CartListener;
import cn.com.miroro.mobile.common.CommonUtils;

/**
 * Handles the outcome of the cart fee request on the global delivery screen.
 */
class GlobalCartFeeCallback implements CartListener {
	final HomeDeliveryGlobalActivity activity;
	private final ProgressDialog dialog;

	GlobalCartFeeCallback(HomeDeliveryGlobalActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * Only onSuccess continues to the order summary. A failure shows a toast.
	 */
	@Override
	public void onSuccess(String response) {
		dialog.dismiss();
		activity.goToOrderSummary();
	}

	@Override
	public void onFailure() {
		dialog.dismiss();
		CommonUtils.showShortToast(activity, activity
				.getString(R.string.cart_getfee_failure_msg));
	}

	/**
	 * A 401 opens the login screen, but only while this screen is not finishing.
	 */
	@Override
	public void onUnauthorized() {
		if (!activity.isFinishing()) {
			dialog.dismiss();
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		}
	}
}
