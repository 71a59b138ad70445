/*
 * Runs when the loading dialog triggers its action. It builds the return body from
 * ReturnActivity's current fields and posts it.
 */
package cn.com.miroro.mobile.order.returnorder;

import com.google.gson.JsonObject;

import cn.com.miroro.mobile.common.dialog.ActionListener;
import cn.com.miroro.mobile.common.dialog.DialogManager;

/**
 * Posts the return request to the server.
 */
class ReturnSubmitCallback implements ActionListener {

	final ReturnActivity activity;
	private final String quantity;
	private final DialogManager dialog;

	ReturnSubmitCallback(ReturnActivity activity, String quantity, DialogManager dialog) {

		this.activity = activity;
		this.quantity = quantity;
		this.dialog = dialog;
	}

	@Override
	public void onAction() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("orderId", activity.orderId);
		jsonObject.addProperty("productId", Long.valueOf(activity.orderLine.getItemDetailEntity().getProductId()));
		// The reason is sent as its id taken from reasonIndex, not as its text.
		jsonObject.addProperty("returnReason", activity.reasonIndex);
		// quantity is the captured stepper text; Integer.valueOf throws NumberFormatException if
		// it is not numeric.
		jsonObject.addProperty("returnQuantity", Integer.valueOf(quantity));
		String jsonBody = jsonObject.toString();

		// Results go to ReturnSubmitResultCallback, which uses the same dialog to show the
		// outcome.
		ReturnService.submitReturn(activity, jsonBody, new ReturnSubmitResultCallback(this, dialog));
	}

}
