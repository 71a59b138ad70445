/*
 * Toggles an item's isChecked flag when its mark is tapped, then calls the change callback so the
 * cart can redraw. In edit mode any item toggles; otherwise only items with stock status 1 do, and
 * other taps do nothing.
 */
package cn.com.miroro.mobile.cart;

import android.view.View;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;

class CheckClickListener implements View.OnClickListener {
	private final ItemAttributeEntity itemEntity;
	private final ActionListener changeCallback;
	final CartItemHolder owner;

	CheckClickListener(CartItemHolder owner, ItemAttributeEntity itemEntity, ActionListener changeCallback) {
		this.owner = owner;
		this.itemEntity = itemEntity;
		this.changeCallback = changeCallback;
	}

	@Override
	public void onClick(View v) {
		if (CartFragment.inEditMode) {
			itemEntity.isChecked = itemEntity.isChecked ? false : true;
			changeCallback.onAction();
		} else if (itemEntity.getItemDetailEntity().getStockStatus() == 1) {
			itemEntity.isChecked = itemEntity.isChecked ? false : true;
			changeCallback.onAction();
		}
	}
}
