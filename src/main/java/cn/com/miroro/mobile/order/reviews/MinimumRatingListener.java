/*
 * Attached to each of the three footer rating bars. When the user drags a bar to zero it is reset
 * to one, so user input never leaves a bar at zero.
 */
package cn.com.miroro.mobile.order.reviews;

import android.widget.RatingBar;

class MinimumRatingListener implements RatingBar.OnRatingBarChangeListener {
	final ReviewsActivity activity;
	
	MinimumRatingListener(ReviewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		if (fromUser && rating == 0f) {
			ratingBar.setRating(1f);
		} else {
			ratingBar.setRating(rating);
		}

	}

}
