/*
 * Receives a review list request's outcome: the parsed list, or a failure.
 */
package cn.com.miroro.mobile.item.itemDetail;

import cn.com.miroro.mobile.item.itemDetail.review.ItemDetailResponseEntity;

public interface ReviewListener {
	void onLoaded(ItemDetailResponseEntity itemReviewList);
	void onFailed();
}
