/*
 * Closes the invoice dialog's underlying BaseDialog when its confirm view is clicked.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class ConfirmClickListener extends ThrottledClickListener {
	final InvoiceFlowDialog dialog;

	ConfirmClickListener(InvoiceFlowDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onViewClick(View v) {
		dialog.dialog.dismiss();
	}
}
