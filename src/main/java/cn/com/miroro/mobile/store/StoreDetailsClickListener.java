/*
 * Opens StoreDetailActivity for the store shown in an info window, passing its StoreEntity under
 * intent_storeEntity. Clicks arrive through ThrottledClickListener's onViewClick. The adapter's
 * context is cast to Activity to start the screen, so it must be one.
 */
package cn.com.miroro.mobile.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.common.ThrottledClickListener;

/** 查看门店详情按钮点击事件监听器类 */
class StoreDetailsClickListener extends ThrottledClickListener{
	final StoreInfoWindowAdapter infoWindowAdapter;
	private final StoreEntity storeEntity;
	
	StoreDetailsClickListener(StoreInfoWindowAdapter infoWindowAdapter, StoreEntity storeEntity){
		this.infoWindowAdapter = infoWindowAdapter;
		this.storeEntity = storeEntity;
	}

	@Override
	public void onViewClick(View v) {
		// 查看门店详情
		Intent intent = new Intent(infoWindowAdapter.context, StoreDetailActivity.class);
		intent.putExtra("intent_storeEntity", storeEntity);
		((Activity) infoWindowAdapter.context).startActivity(intent);
	}
}
