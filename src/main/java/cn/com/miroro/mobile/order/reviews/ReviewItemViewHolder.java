/*
 * Caches the views of one inflated review row. ReviewsListAdapter.getView stores it as the row
 * view's tag, so recycled rows skip the findViewById lookups.
 */
package cn.com.miroro.mobile.order.reviews;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ReviewItemViewHolder {
	final ReviewsListAdapter adapter;
	ImageView imageView;
	TextView titleView;
	RatingBar ratingBar;
	EditText commentsEditText;
	Button submitButton;
	ReviewItemViewHolder(ReviewsListAdapter adapter) {
		this.adapter = adapter;
	}
}
