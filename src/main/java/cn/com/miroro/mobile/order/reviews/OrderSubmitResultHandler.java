/*
 * Handles the order-review submission result for ReviewsActivity. On success it hides the footer's
 * submit button and locks the three rating bars and the comment box, the same state
 * LoadReviewsListener applies to an existing review. Failure and finish do nothing.
 */
package cn.com.miroro.mobile.order.reviews;

import android.view.View;

class OrderSubmitResultHandler implements ReviewSubmitListener {

	final ReviewsActivity activity;

	OrderSubmitResultHandler(ReviewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.submitButton.setVisibility(View.GONE);//隐藏提交按钮
		activity.serviceAttitudeRatingBar.setIsIndicator(true);
		activity.shippingTimeRatingBar.setIsIndicator(true);
		activity.overallServiceRatingBar.setIsIndicator(true);
		activity.commentsEditText.setEnabled(false);
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onFinish() {

	}

}
