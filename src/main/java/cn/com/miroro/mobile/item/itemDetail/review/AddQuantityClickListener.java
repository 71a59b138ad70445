/*
 * On click, raises the quantity by one: it parses the count shown in the controller's text, stores
 * count plus one in the shared attribute entity, then redraws the text and the plus and minus
 * buttons.
 */
package cn.com.miroro.mobile.item.itemDetail.review;

import android.view.View;

class AddQuantityClickListener implements View.OnClickListener {
	final ReviewHeaderController owner;

	AddQuantityClickListener(ReviewHeaderController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int count = owner.helper.parseQuantity(owner.quantityText);
		owner.attributeEntity.itemCount = count + 1;
		owner.helper.setQuantityText(owner.attributeEntity, owner.quantityText);
		owner.helper.updateQuantityButtons(owner.activity, owner.attributeEntity, owner.addImage, owner.reduceImage);
	}
}
