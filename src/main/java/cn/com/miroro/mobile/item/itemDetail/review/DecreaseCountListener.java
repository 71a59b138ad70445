package cn.com.miroro.mobile.item.itemDetail.review;

import android.view.View;

/**
 * Click handler for the minus button of the review header's quantity stepper. It lowers the shown count by one but
 * never below 1.
 */
class DecreaseCountListener implements View.OnClickListener {
	final ReviewHeaderController owner;

	DecreaseCountListener(ReviewHeaderController panel) {
		super();
		this.owner = panel;
	}

	@Override
	public void onClick(View v) {
		int count = this.owner.helper.parseQuantity(this.owner.quantityText);
		// A count of 1 stays at 1. A count of 3 becomes 2, and then the plus and minus buttons are
		// refreshed for the new value.
		if (count - 1 > 0) {
			this.owner.attributeEntity.itemCount = (count - 1);
			this.owner.helper.setQuantityText(this.owner.attributeEntity, this.owner.quantityText);

			this.owner.helper.updateQuantityButtons(this.owner.activity, this.owner.attributeEntity, this.owner.addImage,
					this.owner.reduceImage);
		}
	}
}
