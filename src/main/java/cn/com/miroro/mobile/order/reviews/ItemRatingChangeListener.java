/*
 * Writes each rating change on one list row back into the adapter's item at that row, lifting a
 * user-chosen zero to one star.
 */
package cn.com.miroro.mobile.order.reviews;

import android.widget.RatingBar;

class ItemRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final ReviewsListAdapter adapter;
	private final int position;
	ItemRatingChangeListener(ReviewsListAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
			
		// Only user touches are clamped; programmatic setRating calls pass through unchanged.
		if (fromUser && rating == 0f) {
			ratingBar.setRating(1f);
			rating = 1f;
		}
		// The position is the one fixed when getView built this listener, so the write goes to
		// that row's item.
		adapter.reviewItems.get(position).setRating(rating);

	}

}
