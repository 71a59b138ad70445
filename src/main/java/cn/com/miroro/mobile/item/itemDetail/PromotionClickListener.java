/*
 * Throttled click handler that opens PromotionItemListActivity for the ItemGpInfo it was built
 * with, passing getGpOfferId() as the "offerId" extra. The info is fixed at construction, so each
 * promotion view needs its own listener.
 */
package cn.com.miroro.mobile.item.itemDetail;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.cart.promotionItemList.PromotionItemListActivity;
import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.entity.ItemGpInfo;

class PromotionClickListener extends ThrottledClickListener {
  final ItemDetailActivity activity;
  private final ItemGpInfo info;
  
  
  PromotionClickListener(ItemDetailActivity activity, ItemGpInfo info) {
    this.activity = activity;
    this.info = info;
  }

  @Override
  public void onViewClick(View v) {
    Intent intent = new Intent(activity, PromotionItemListActivity.class);
    intent.putExtra("offerId", info.getGpOfferId());
    activity.startActivity(intent);
  }


}
