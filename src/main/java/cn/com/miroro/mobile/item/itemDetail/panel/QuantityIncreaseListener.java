/*
 * Raises the quantity by one from the value currently shown, not from itemCount: a shown 2 sets
 * itemCount to 3. It then redraws the text and the button states.
 */
package cn.com.miroro.mobile.item.itemDetail.panel;

import android.view.View;

class QuantityIncreaseListener implements View.OnClickListener {
	final ItemQuantityPanel panel;
	QuantityIncreaseListener(ItemQuantityPanel panel) {
		this.panel = panel;
	}
	@Override
	public void onClick(View v) {
		int quantity = panel.quantityHelper.parseQuantity(panel.quantityView);
			panel.item.itemCount = quantity + 1;
			panel.quantityHelper.setQuantityText(panel.item, panel.quantityView);		
			panel.quantityHelper.updateQuantityButtons(panel.activity, panel.item,
					panel.addButton, panel.reduceButton);
	}
}
