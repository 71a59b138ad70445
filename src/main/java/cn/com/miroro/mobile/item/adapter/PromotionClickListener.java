/*
 * Click handler on a promotion row. It opens PromotionItemListActivity from the owning view's
 * activity and passes the bound offer's id as the "offerId" extra.
 */
package cn.com.miroro.mobile.item.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.cart.promotionItemList.PromotionItemListActivity;
import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.entity.ItemGpInfo;
import cn.com.miroro.mobile.common.log.Logger;

class PromotionClickListener extends ThrottledClickListener {

	/**
	 * Kept for its activity, which both builds the intent and starts it.
	 */
	final GlobalPromotionView owner;
	private final ItemGpInfo gpInfo;

	PromotionClickListener(GlobalPromotionView owner, ItemGpInfo gpInfo) {
		this.owner = owner;
		this.gpInfo = gpInfo;
	}

	@Override
	public void onViewClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.activity, PromotionItemListActivity.class);
		intent.putExtra("offerId", gpInfo.getGpOfferId());
		Logger.printError("gpofferId = "+gpInfo.getGpOfferId());
		owner.activity.startActivity(intent);
	}
}
