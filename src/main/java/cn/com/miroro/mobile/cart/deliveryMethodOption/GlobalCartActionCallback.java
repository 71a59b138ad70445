/*
 * Reacts to the end of a cart sync by asking JsCalculator to check for a calculator update for the
 * store currently held in StoreCache. On success the check's listener resets the delivery time; on
 * failure the listener ignores the outcome.
 */
package cn.com.miroro.mobile.cart.deliveryMethodOption;

import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.cart.SyncCallback;
import cn.com.miroro.mobile.item.adapter.JsCalculator;

class GlobalCartActionCallback implements SyncCallback {
	final HomeDeliveryGlobalActivity activity;

	GlobalCartActionCallback(HomeDeliveryGlobalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// Success is skipped once the screen is finishing, but the failure path runs the check
		// without that test.
		if (!activity.isFinishing()) {
			JsCalculator jsUtil = JsCalculator.getInstance(activity);
			int mStoreId = StoreCache.getCurrentStore(activity).getStoreId();
			jsUtil.checkCalcUpdate(mStoreId, new CartRefreshCallback(this));
		}
	}

	@Override
	public void onFailure() {
		JsCalculator jsUtil = JsCalculator.getInstance(activity);
		int mStoreId = StoreCache.getCurrentStore(activity).getStoreId();
		jsUtil.checkCalcUpdate(mStoreId, new CartNoOpCallback(this));
	}
}
