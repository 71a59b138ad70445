/*
 * Lowers the stepper's quantity by one and stores it in item.itemCount, then redraws the count and
 * lets the helper refresh both buttons for the new value.
 */
package cn.com.miroro.mobile.item.itemDetail.panel;

import android.view.View;

class QuantityDecreaseListener implements View.OnClickListener {
	final ItemQuantityPanel panel;
	QuantityDecreaseListener(ItemQuantityPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// The current value is parsed from the displayed text, not read from item.itemCount.
		int quantity = panel.quantityHelper.parseQuantity(panel.quantityView);
		// Never goes below 1. For example, 3 becomes 2, but a tap at 1 does nothing.
		if (quantity - 1 > 0) {
				panel.item.itemCount = (quantity - 1);
				panel.quantityHelper.setQuantityText(panel.item,
						panel.quantityView);
				panel.quantityHelper.updateQuantityButtons(panel.activity, panel.item,
						panel.addButton, panel.reduceButton);
		}
	}
}
