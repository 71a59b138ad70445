/*
 * Handles the result of one item-review submission started by SubmitItemDialogCallback. On success
 * it locks the row and stores the submitted comment, rating and reviewed flag into the adapter's
 * list. On failure it re-enables the submit button that submitItemReview disabled and shows a
 * network error. On finish it dismisses the loading dialog.
 */
package cn.com.miroro.mobile.order.reviews;

import android.view.View;

import cn.com.miroro.mobile.common.dialog.DialogManager;

class ItemSubmitResultHandler implements ReviewSubmitListener {

	final SubmitItemDialogCallback callback;
	private final DialogManager dialog;
	private final ReviewItemViewHolder holder;
	private final int position;
	private final String body;
	private final float rating;

	ItemSubmitResultHandler(SubmitItemDialogCallback callback,
			DialogManager dialog,ReviewItemViewHolder holder,int position,String body,float rating) {
		this.callback = callback;
		this.dialog = dialog;
		this.holder = holder;
		this.position = position;
		this.body = body;
		this.rating = rating;
	}

	@Override
	public void onSuccess() {
		dialog.hideLoading();
		holder.submitButton.setVisibility(View.GONE);//隐藏提交按钮
		holder.commentsEditText.setEnabled(false);
		holder.ratingBar.setIsIndicator(true);
		
		// The entity must be updated because getView rebinds rows from reviewItems; without this,
		// a rebound row would show the unreviewed, editable state again.
		callback.adapter.reviewItems.get(position).setBody(body);
		callback.adapter.reviewItems.get(position).setRating(rating);
		callback.adapter.reviewItems.get(position).setIsReview(1);
	}

	@Override
	public void onFailure() {
		holder.submitButton.setClickable(true);
		holder.submitButton.setEnabled(true);
		dialog.showNetworkError();
	}

	@Override
	public void onFinish() {
		dialog.dismissLoading();
	}

}
