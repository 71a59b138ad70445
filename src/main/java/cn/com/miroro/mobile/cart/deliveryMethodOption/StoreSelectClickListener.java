package cn.com.miroro.mobile.cart.deliveryMethodOption;

import android.app.Activity;
import android.content.Intent;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.store.OnSettingClickListener;
import cn.com.miroro.mobile.store.StoreEntity;

class StoreSelectClickListener implements OnSettingClickListener {
	final CheckDeliveryAreaActitity activity;
	private final StoreEntity storeEntity;

	StoreSelectClickListener(CheckDeliveryAreaActitity activity,
			StoreEntity storeEntity) {
		this.activity = activity;
		this.storeEntity = storeEntity;
	}

	/**
	 * Sets the delivery type and saves storeEntity to StoreCache before the success toast, so the
	 * cache is updated whichever branch follows.
	 */
	@Override
	public void onClick() {
		Logger.printWarning("选择了送货上门" + storeEntity.getShortNameCn());
		// This local variable shadows the field and is used for the cache, toast and intent
		// context, while this.activity receives the start, result and finish calls.
		Activity activity = this.activity;
		StoreCache.setDeliveryType(activity, 1);
		StoreCache.saveStore(activity, storeEntity, 2);
		CommonUtils.showShortToast(activity, activity
				.getString(R.string.setting_success));
		// If the main tab screen is not visible, it is started. Otherwise the store id goes back
		// under result_storeId with RESULT_OK for the screen that launched this one.
		if (!MainTabActivity.visible) {
			this.activity.startActivity(new Intent(activity, MainTabActivity.class));
		} else {
			Intent intent = new Intent();
			intent.putExtra("result_storeId", storeEntity.getStoreId());
			this.activity.setResult(Activity.RESULT_OK, intent);
		}
		// The screen finishes in both branches, after the result has been set.
		this.activity.finish();
	}
}
