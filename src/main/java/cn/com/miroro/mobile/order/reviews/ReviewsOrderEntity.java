/*
 * Serializable order-level review parsed from the reviews response: integer scores for service
 * attitude, shipping time and overall service, plus the order comment. LoadReviewsListener copies
 * these into the footer rating bars and comment box. The submit path in ReviewsActivity sends the
 * bars' float values and does not use this type.
 */
package cn.com.miroro.mobile.order.reviews;

import java.io.Serializable;

public class ReviewsOrderEntity implements Serializable{
	private static final long serialVersionUID = 4327471267968205330L;
	
	/**
	 * 服务态度 
	 */
	private int serviceAttitude;
	
	/**
	 * 送货速度 
	 */
	private int shippingTime;
	
	/**
	 * 整体服务 
	 */
	private int overallService;
	
	/**
	 * 整体评论
	 */
	private String comments;

	public int getServiceAttitude() {
		return serviceAttitude;
	}

	public void setServiceAttitude(int serviceAttitude) {
		this.serviceAttitude = serviceAttitude;
	}

	public int getShippingTime() {
		return shippingTime;
	}

	public void setShippingTime(int shippingTime) {
		this.shippingTime = shippingTime;
	}

	public int getOverallService() {
		return overallService;
	}

	public void setOverallService(int overallService) {
		this.overallService = overallService;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
	
	
	
	
}
