/*
 * Throttled click handler for a list row's submit button. It passes the adapter's submitItemReview
 * the item number, order id and row position fixed at construction.
 */
package cn.com.miroro.mobile.order.reviews;

import android.content.Context;
import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

class ItemSubmitClickListener extends ThrottledClickListener {
	final ReviewsListAdapter adapter;
	private ReviewItemViewHolder holder;
	private Context context;
	private int itemNum;
	private String orderId;
	private int position;
	public ItemSubmitClickListener(ReviewsListAdapter adapter,ReviewItemViewHolder holder, Context context, int itemNum,String orderId,int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.context = context;
		this.itemNum = itemNum;
		this.orderId = orderId;
		this.position = position;
	}

	@Override
	public void onViewClick(View view) {
		// Rating and comment are read at click time rather than construction, so the request
		// carries what the user last entered.
		adapter.submitItemReview(context,holder,itemNum,orderId,holder.ratingBar.getRating(),holder.commentsEditText.getText().toString(),position);
	}
	}
