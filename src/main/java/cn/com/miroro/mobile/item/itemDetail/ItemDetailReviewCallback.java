/*
 * Bridges the review list request to a ReviewListener. A successful body is parsed into an
 * ItemDetailResponseEntity and handed to onLoaded, while any failure calls onFailed.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.util.ResponseParser;
import cn.com.miroro.mobile.item.itemDetail.review.ItemDetailResponseEntity;

class ItemDetailReviewCallback extends BusinessCallback {
  final ItemDetailService outer;
  private final ReviewListener listener;
  
  
  ItemDetailReviewCallback(ItemDetailService outer, Context context, ReviewListener listener) {
    super(context);
    this.outer = outer;
    this.listener = listener;
  }

  
  @Override
  public void onSuccess(String response) {
      ResponseParser<ItemDetailResponseEntity> parser = new ResponseParser<ItemDetailResponseEntity>();
      // The parsed entity goes to the listener unchecked, so onLoaded must cope with whatever
      // ResponseParser returns.
      ItemDetailResponseEntity entity = parser.parseObject(response, ItemDetailResponseEntity.class);
      this.listener.onLoaded(entity);

  }
  
  @Override
  public void onFailure(ErrorType errorType, int statusCode, String msg) {
      // Error type, status code and message are dropped; the listener only learns that the request
      // failed.
      this.listener.onFailed();
  }
}
