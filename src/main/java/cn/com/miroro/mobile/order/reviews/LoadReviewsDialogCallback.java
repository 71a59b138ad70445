/*
 * Loading-dialog action set up by ReviewsActivity.loadReviews. It builds a JSON body holding the
 * order id and posts it through ReviewsRequests.fetchReviews, with a LoadReviewsListener that
 * fills the activity from the result.
 */
package cn.com.miroro.mobile.order.reviews;

import cn.com.miroro.mobile.common.dialog.ActionListener;
import cn.com.miroro.mobile.common.dialog.DialogManager;

import com.google.gson.JsonObject;

class LoadReviewsDialogCallback implements ActionListener {

	private final String orderId;
	private final DialogManager dialog;
	final ReviewsActivity activity;

	LoadReviewsDialogCallback(ReviewsActivity activity, String orderId,
			DialogManager dialog) {
		this.activity = activity;
		this.orderId = orderId;
		this.dialog = dialog;
	}

	@Override
	public void onAction() {
		final JsonObject params = new JsonObject();
		
		params.addProperty("orderId",orderId);
		
		// The listener receives this callback to reach the activity's views, and the same dialog
		// so it can close it.
		ReviewsRequests.fetchReviews(activity, params.toString(), new LoadReviewsListener(this, dialog));
	}
}
