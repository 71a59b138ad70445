/*
 * Handles the confirm click that makes a store the delivery store. It records delivery type 1,
 * saves the store in StoreCache under mode 2, shows a success toast and closes
 * SetDefaultStoreActivity. If the main tab screen is not visible, it starts that screen. Otherwise
 * it hands the store id back as an OK result.
 */
package cn.com.miroro.mobile.store;

import android.app.Activity;
import android.content.Intent;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.log.Logger;

/** 设为我的门店按钮点击事件监听器类 */
class DefaultStoreConfirmListener implements OnSettingClickListener {
	final SetDefaultStoreActivity activity;
	private final StoreEntity storeEntity;

	DefaultStoreConfirmListener(SetDefaultStoreActivity activity, StoreEntity storeEntity) {
		this.activity = activity;
		this.storeEntity = storeEntity;
	}

	@Override
	public void onClick() {
		Logger.printWarning("选择了送货上门" + storeEntity.getShortNameCn());
		
		Activity context = this.activity;
		// The pick-up path in StoreSettingClickListener stores the same delivery type 1, so the
		// only stored difference is the save mode: 2 here, 1 there.
		StoreCache.setDeliveryType(context, 1);
		StoreCache.saveStore(context, storeEntity, 2);
		CommonUtils.showShortToast(context,
				context.getString(R.string.setting_success));
		
		// 转入首页
		if (!MainTabActivity.visible) {
			Intent intent1 = new Intent(context,
					MainTabActivity.class);
			this.activity.startActivity(intent1);
		} else {
			// A caller that started this screen for a result gets the chosen store id under
			// result_storeId.
			Intent intent = new Intent();
			intent.putExtra("result_storeId", storeEntity.getStoreId());
			this.activity.setResult(Activity.RESULT_OK, intent);
		}
		this.activity.finish();
	}
}
