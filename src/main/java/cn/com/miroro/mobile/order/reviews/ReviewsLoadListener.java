package cn.com.miroro.mobile.order.reviews;

interface ReviewsLoadListener {
	/**
	 * Handles the loaded reviews.
	 * 
	 * @param reviewsEntity
	 *            the reviews loaded.
	 */
	void onLoaded(ReviewsEntity reviewsEntity);

	/**
	 * Called when the response could not be parsed or the request failed.
	 */
	void onEmpty();

	/**
	 * Called from the request's onFinish, after success and failure alike.
	 */
	void onFailure();
}
