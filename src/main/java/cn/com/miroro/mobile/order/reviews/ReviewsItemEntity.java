/*
 * One reviewable item. The identity fields (number, name, thumbnail) have getters only, while the
 * review flag, rating and body have setters, so a new review can be recorded on the same object.
 */
package cn.com.miroro.mobile.order.reviews;

import java.io.Serializable;

/**
 * One item's review in the review fetch (ReviewsEntity.itemReviews). isReview is 1 once the item
 * has been reviewed; the adapter then shows the review read-only.
 */
public class ReviewsItemEntity implements Serializable {
	private static final long serialVersionUID = -2480119327315569913L;
	private int itemNum; // 商品编号
	private String cnDesc; // 商品名称
	private String thumbnailUri;
	private int isReview; // 1 已评论
	/**
	 * A float that reads 0 when no rating has been set or received.
	 */
	private float rating;
	private String body; // 评论内容

	public int getItemNum() {
		return itemNum;
	}

	public String getCnDesc() {
		return cnDesc;
	}

	public String getThumbnailUri() {
		return thumbnailUri;
	}

	public int getIsReview() {
		return isReview;
	}

	public void setIsReview(int isReview) {
		this.isReview = isReview;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
