/*
 * Confirming the store pick-up switch dialog calls ActivityStack.finishAll(). Cancelling does
 * nothing and leaves the current screen as it is.
 */
package cn.com.miroro.mobile.store;

import cn.com.miroro.mobile.ActivityStack;
import cn.com.miroro.mobile.common.DialogActionListener;

/** 切换到店自取提醒确认关闭监听器类 */
class StoreTabSwitchListener implements DialogActionListener {
	final SetDefaultStoreActivity activity;

	StoreTabSwitchListener(SetDefaultStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		ActivityStack.finishAll();
	}

	@Override
	public void onCancel() {
	}
}
