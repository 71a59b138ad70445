/*
 * Consumes every long press on the invoice web view by returning true, so the default long-press
 * handling does not run.
 */
package cn.com.miroro.mobile.cart.orderSummary;

import android.view.View;

class InvoiceLongClickListener implements View.OnLongClickListener {
	final InvoiceFlowDialog dialog;

	InvoiceLongClickListener(InvoiceFlowDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
