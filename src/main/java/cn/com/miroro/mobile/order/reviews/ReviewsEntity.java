/*
 * Serializable holder for the reviews response, filled by ResponseParser from the fetch JSON: the
 * order-level review, the per-item reviews and the order id. LoadReviewsListener reads all three,
 * and a null order review leaves the footer editable.
 */
package cn.com.miroro.mobile.order.reviews;

import java.io.Serializable;
import java.util.List;

public class ReviewsEntity implements Serializable{
	private static final long serialVersionUID = -3126901184082821468L;
	
	/**
	 * 订单评论
	 */
	private ReviewsOrderEntity orderReview;
	
	private List<ReviewsItemEntity> itemReviews;
	
	private String orderId;
	
	public ReviewsOrderEntity getOrderReview() {
		return orderReview;
	}

	public void setOrderReview(ReviewsOrderEntity orderReviews) {
		this.orderReview = orderReviews;
	}

	public List<ReviewsItemEntity> getItemReviews() {
		return itemReviews;
	}

	public void setItemReviews(List<ReviewsItemEntity> itemReviews) {
		this.itemReviews = itemReviews;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
