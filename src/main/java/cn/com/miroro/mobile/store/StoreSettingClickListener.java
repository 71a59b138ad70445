/*
 * Handles the store pick-up button in a marker's info window. It records delivery type 1, saves
 * the store in StoreCache under mode 1 and logs the stored delivery type. It starts the main tab
 * screen when that screen is not visible and shows a success toast. It then sets an OK result
 * carrying the store id and finishes the hosting activity, which must be the adapter's context.
 */
package cn.com.miroro.mobile.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.miroro.mobile.MainTabActivity;
import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.common.ThrottledClickListener;
import cn.com.miroro.mobile.common.log.Logger;

/** 门店自取按钮点击事件监听器类 */
class StoreSettingClickListener extends ThrottledClickListener {
	final StoreInfoWindowAdapter infoWindowAdapter;
	private final StoreEntity storeEntity;

	StoreSettingClickListener(StoreInfoWindowAdapter infoWindowAdapter,
			StoreEntity storeEntity) {
		this.infoWindowAdapter = infoWindowAdapter;
		this.storeEntity = storeEntity;
	}

	@Override
	public void onViewClick(View v) {
		Logger.printWarning("选择了到店自取");
		StoreCache.setDeliveryType(infoWindowAdapter.context, 1);
		// Mode 1 here against mode 2 in DefaultStoreConfirmListener is the only stored difference
		// between pick-up and delivery.
		StoreCache.saveStore(infoWindowAdapter.context, storeEntity, 1);
		Logger.printWarning("Casey", "当前送货方式是"
				+ StoreCache.getDeliveryType(infoWindowAdapter.context));
		// 转入首页
		if (!MainTabActivity.visible) {
			Intent intent1 = new Intent(infoWindowAdapter.context, MainTabActivity.class);
			((Activity) infoWindowAdapter.context).startActivity(intent1);
		}
		CommonUtils.showShortToast(infoWindowAdapter.context,
				infoWindowAdapter.context.getString(R.string.setting_success));
		Intent intent = new Intent();
		intent.putExtra("result_storeId", storeEntity.getStoreId());
		((Activity) infoWindowAdapter.context).setResult(Activity.RESULT_OK,
				intent);
		((Activity) infoWindowAdapter.context).finish();
	}
}
