/*
 * Robolectric test that rates an order on ReviewsActivity and then reopens it to see what was
 * saved. open waits until reviewsAdapter exists, then lays the list out tall, because a ListView
 * with no layout has no child rows to use. The item's rating is submitted from its row first and
 * awaited through that item's isReview turning to 1. Only then are the order-level ratings and
 * comment submitted, awaited by the submit button going GONE.
 */
package cn.com.miroro.mobile.order.reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.com.miroro.mobile.Looping;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReviewsActivityTest {

	private static ReviewsActivity open(String orderId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewsActivity.class).putExtra("orderId", orderId);
		ReviewsActivity activity = Robolectric.buildActivity(ReviewsActivity.class, intent).setup().get();
		// The adapter is assigned only once the reviews arrive, so before this the list has no
		// rows.
		Looping.until(() -> activity.reviewsAdapter != null);
		// 3000 pixels tall so that every item row is created, including row 1, which is checked
		// later.
		activity.listView.layout(0, 0, 360, 3000);
		return activity;
	}

	@Test
	public void ratesAndCommentsAnItemAndTheOrder() throws Exception {
		SignIn.as("13900000003", "abc12345");
		ReviewsActivity activity = open("2025120600106");
		View row = activity.listView.getChildAt(0);
		((RatingBar) row.findViewById(R.id.reviewRatingBar)).setRating(4);
		((EditText) row.findViewById(R.id.reviewsCommentsEditText)).setText("很新鲜");
		row.findViewById(R.id.submitButton).performClick();
		Looping.until(() -> activity.itemReviews.get(0).getIsReview() == 1);
		activity.serviceAttitudeRatingBar.setRating(5);
		activity.shippingTimeRatingBar.setRating(3);
		activity.overallServiceRatingBar.setRating(4);
		activity.commentsEditText.setText("送货准时");
		activity.submitButton.performClick();
		// The order-level submit button hides once that submission is saved, which marks the end
		// of the first visit.
		Looping.until(() -> activity.submitButton.getVisibility() == View.GONE);

		// Opened again, both reviews come back read-only.
		ReviewsActivity again = open("2025120600106");
		View first = again.listView.getChildAt(0);
		assertEquals("很新鲜", ((EditText) first.findViewById(R.id.reviewsCommentsEditText)).getText().toString());
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.reviewRatingBar)).getRating(), 0f);
		// Row 1 was never rated, so its own submit button is still visible on the second visit.
		assertEquals(View.VISIBLE, again.listView.getChildAt(1).findViewById(R.id.submitButton).getVisibility());
		assertEquals(3f, again.shippingTimeRatingBar.getRating(), 0f);
		assertEquals("送货准时", again.commentsEditText.getText().toString());
		// Once the order is rated, its comment field is disabled and its submit button is gone.
		assertFalse(again.commentsEditText.isEnabled());
		assertEquals(View.GONE, again.submitButton.getVisibility());
	}
}
