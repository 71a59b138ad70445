/*
 * Applies the already-returned count to ReturnActivity's fields and views, then loads the item
 * thumbnail into its image view.
 */
package cn.com.miroro.mobile.order.returnorder;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

class ReturnQuantityCallback implements ReturnQuantityListener {

	final ReturnActivity activity;

	ReturnQuantityCallback(ReturnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReturnedCountChanged(int returnedCount) {
		// Worked example: 5 bought and 2 returned gives 3 returnable, which the can-return text
		// shows, while the stepper starts at 1. With 0 returnable it shows 0 in both places.
		activity.returnQuantity = (activity.maxQuantity - returnedCount);
		activity.canReturnQuantityText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.canreturn))).append(
				activity.returnQuantity).toString());
		if (activity.returnQuantity > 1) {
			activity.returnQuantity = 1;
		}
		activity.returnQuantityText.setText(new StringBuilder(String.valueOf(activity.returnQuantity)).toString());
		activity.hasReturnedText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.has_returned)))
				.append(returnedCount).toString());
		// maxQuantity is lowered only after the texts are set, so in the example the stepper cap
		// becomes 3.
		activity.maxQuantity = activity.maxQuantity - returnedCount;
		CommonUtils.displayImageClearing(
				"http://img.store.example/image/" + activity.orderLine.getItemDetailEntity().getThumbnailUrl(), activity.cartImage);

	}

}
