/*
 * Applies a loaded ReviewsEntity to ReviewsActivity, reached through the callback's activity
 * field. An existing order review fills the three footer rating bars and the comment box, which
 * are then locked and the submit button hidden. The item reviews become a new ReviewsListAdapter
 * set on the list. onEmpty shows a network error and onFailure closes the loading dialog.
 */
package cn.com.miroro.mobile.order.reviews;

import android.view.View;

import cn.com.miroro.mobile.common.dialog.DialogManager;

class LoadReviewsListener implements ReviewsLoadListener {

	private final DialogManager dialog;
	final LoadReviewsDialogCallback callback;


	LoadReviewsListener(LoadReviewsDialogCallback callback,
			DialogManager dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onLoaded(ReviewsEntity datas) {
		dialog.hideLoading();
		callback.activity.orderReview = datas.getOrderReview();
		
		// With no order review, the footer keeps its editable state and its visible submit button.
		if(callback.activity.orderReview!=null){
			callback.activity.serviceAttitudeRatingBar.setRating(callback.activity.orderReview.getServiceAttitude());
			callback.activity.shippingTimeRatingBar.setRating(callback.activity.orderReview.getShippingTime());
			callback.activity.overallServiceRatingBar.setRating(callback.activity.orderReview.getOverallService());
			callback.activity.commentsEditText.setText(callback.activity.orderReview.getComments()+"");
			callback.activity.submitButton.setVisibility(View.GONE);//隐藏提交按钮
			callback.activity.serviceAttitudeRatingBar.setIsIndicator(true);
			callback.activity.shippingTimeRatingBar.setIsIndicator(true);
			callback.activity.overallServiceRatingBar.setIsIndicator(true);
			callback.activity.commentsEditText.setEnabled(false);
		}
		
		
		// The same list reference becomes both the activity's itemReviews and the adapter's
		// reviewItems, so rating and submit updates made through the adapter are visible from the
		// activity.
		callback.activity.itemReviews = datas.getItemReviews();

		callback.activity.reviewsAdapter = new ReviewsListAdapter(callback.activity, callback.activity.itemReviews,
				datas.getOrderId());

		callback.activity.listView.setAdapter(callback.activity.reviewsAdapter);
	}

	@Override
	public void onEmpty() {
		dialog.showNetworkError();
	}

	@Override
	public void onFailure() {
		dialog.dismissLoading();
	}
}
