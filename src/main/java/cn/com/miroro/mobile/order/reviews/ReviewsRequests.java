package cn.com.miroro.mobile.order.reviews;

import android.content.Context;

import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;

/**
 * Posts JSON bodies to the review endpoints; each call creates its own RequestManager.
 */
public class ReviewsRequests {

	/**
	 * Fetches the reviews of an order.
	 * 
	 * @param v
	 *            the request in json.
	 * @param listener
	 */
	public static void fetchReviews(Context context, final String v,
			final ReviewsLoadListener listener) {
		RequestManager manager = new RequestManager(context);

		manager.post(ApiEndpoints.orderReviewUrl(), v,
				new LoadReviewsCallback(context, listener));
	}

	/**
	 * Submits an order review.
	 * 
	 * @param v
	 *            the review attr in json.
	 */

	public static void submitOrderReview(final Context context, final String v,
			ReviewSubmitListener listener) {
		RequestManager manager = new RequestManager(context);

		manager.post(ApiEndpoints.addOrderReviewUrl(), v,
				new SubmitOrderCallback(context, listener));
		
	}
	
	/**
	 * Submits one item's review (itemNum, orderId, rating, body) to the reviews endpoint.
	 */
	public static void submitItemReview(final Context context, final String v,
			ReviewSubmitListener listener) {
		RequestManager manager = new RequestManager(context);

		manager.post(ApiEndpoints.reviewsUrl(), v,
				new SubmitItemCallback(context, listener));
	}
	

}
