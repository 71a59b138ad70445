/*
 * Reacts to the dialog shown when switching to home delivery. Confirming loads nearby stores and
 * sets the title to the delivery area. Cancelling loads stores by city and sets the title to store
 * pick-up. Both branches refresh the tips after loading.
 */
package cn.com.miroro.mobile.store;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.DialogActionListener;

/** 切换到手机送货提醒确认关闭监听器类 */
class DeliveryTabSwitchListener implements DialogActionListener {
	final SetDefaultStoreActivity activity;

	DeliveryTabSwitchListener(SetDefaultStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.loadStoresNearby();
		activity.updateTips();
		activity.titleTextView.setText(activity.getString(R.string.tab_dilivery_area));
	}

	@Override
	public void onCancel() {
		activity.loadStoresByCity();
		activity.updateTips();
		activity.titleTextView.setText(activity.getString(R.string.tab_store));
	}
}
