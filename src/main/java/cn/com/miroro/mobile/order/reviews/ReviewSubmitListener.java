/*
 * Outcome callbacks shared by the order and item review submissions.
 */
package cn.com.miroro.mobile.order.reviews;

interface ReviewSubmitListener {
	void onSuccess();
	void onFailure();
	void onFinish();
}
