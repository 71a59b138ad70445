/*
 * Loading-dialog action for one item review, created by ReviewsListAdapter.submitItemReview with
 * the values captured at click time. When run, it builds a JSON body of item number, order id,
 * rating and comment and posts it. The result goes to an ItemSubmitResultHandler, which receives
 * this callback (for its adapter) plus the dialog, row holder, position, body and rating it needs
 * to update the row.
 */
package cn.com.miroro.mobile.order.reviews;

import android.content.Context;

import cn.com.miroro.mobile.common.dialog.ActionListener;
import cn.com.miroro.mobile.common.dialog.DialogManager;

import com.google.gson.JsonObject;

class SubmitItemDialogCallback implements ActionListener {
	final ReviewsListAdapter adapter;
	private final int itemNum;
	private final String orderId;
	private final float rating;
	private final String body;
	private final Context context;
	private final DialogManager dialog;
	private final ReviewItemViewHolder holder;
	private final int position;

	SubmitItemDialogCallback(ReviewsListAdapter adapter, int itemNum,
			String orderId, float rating, String body, Context context,
			DialogManager dialog,ReviewItemViewHolder holder,int position) {
		this.adapter = adapter;
		this.itemNum = itemNum;
		this.orderId = orderId;
		this.rating = rating;
		this.body = body;
		this.context = context;
		this.dialog = dialog;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onAction() {
		final JsonObject params = new JsonObject();

		params.addProperty("itemNum", itemNum);
		params.addProperty("orderId", orderId);
		params.addProperty("rating", rating);
		params.addProperty("body", body);

		ReviewsRequests.submitItemReview(context,
				params.toString(), new ItemSubmitResultHandler(this,dialog,holder,position,body,rating));
	}
}
