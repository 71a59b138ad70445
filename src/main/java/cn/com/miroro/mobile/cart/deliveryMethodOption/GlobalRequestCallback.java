/*
 * Handles the delivery-period query for the global home delivery screen. The loading dialog is
 * dismissed on either outcome, and a successful response is parsed into time slots keyed by a Long
 * and shown in the delivery time dialog.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.content.Context;

import cn.com.miroro.mobile.cart.deliveryMethodOption.time.TimeSlot;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import java.util.List;
import java.util.Map;

class GlobalRequestCallback extends BusinessCallback {
	final HomeDeliveryGlobalActivity activity;

	GlobalRequestCallback(HomeDeliveryGlobalActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		if (!activity.isFinishing()) {
			activity.loadingDialog.dismiss();
			Map<Long, List<TimeSlot>> qryResult = ResponseParser.parseDeliveryPeriods(response);
			// A null or empty parse result shows nothing, so the user sees neither a dialog nor a
			// message.
			if (qryResult != null && qryResult.size() > 0) {
				activity.showDeliveryTimeDialog(qryResult);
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
