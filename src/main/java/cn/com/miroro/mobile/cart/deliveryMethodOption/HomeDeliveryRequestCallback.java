/*
 * Handles the delivery-period query for the home delivery screen, dismissing the loading dialog on
 * either outcome unless the screen is finishing. A successful response is parsed into time slots
 * keyed by a Long and shown through showTimeSlots.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.content.Context;

import cn.com.miroro.mobile.cart.deliveryMethodOption.time.TimeSlot;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import java.util.List;
import java.util.Map;

class HomeDeliveryRequestCallback extends BusinessCallback {
	final HomeDeliveryActivity activity;
	/**
	 * When false, a successful response is still parsed and the dialog still dismissed, but no
	 * slots are shown.
	 */
	private final boolean needUpdate;

	HomeDeliveryRequestCallback(HomeDeliveryActivity activity, Context context, boolean needUpdate) {
		super(context);
		this.activity = activity;
		this.needUpdate = needUpdate;
	}

	@Override
	public void onSuccess(String response) {
		if (!activity.isFinishing()) {
			activity.loadingDialog.dismiss();
			Map<Long, List<TimeSlot>> deliveryPeriods = ResponseParser.parseDeliveryPeriods(response);
			// A null or empty parse result shows nothing, whatever needUpdate is.
			if (deliveryPeriods != null && deliveryPeriods.size() > 0) {
				if (needUpdate) {
					activity.showTimeSlots(deliveryPeriods);
				}
			}
		}
	}

	@Override
	public void onFailure(ErrorType errorType, int responseCode, String response) {
		if (!activity.isFinishing()) {
			activity.loadingDialog.dismiss();
		}
	}
}
