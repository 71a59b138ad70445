/*
 * Dialog action that fetches the first page, offset 0 and count 20. LoginAwareLoadCallback applies
 * the results through this listener's activity and the same dialog.
 */
package cn.com.miroro.mobile.order.list;

import cn.com.miroro.mobile.common.dialog.DialogManager;
import cn.com.miroro.mobile.common.dialog.ActionListener;

class RetryLoginListener implements ActionListener {
	final OnlineOrdersActivity activity;
	 private final DialogManager dialog;

	RetryLoginListener(OnlineOrdersActivity activity, DialogManager dialog) {
		this.activity=activity;
		this.dialog=dialog;
	}

	@Override
	public void onAction() {
		
		new OrderListService(activity).requestOrders(activity, 0, 20,  new LoginAwareLoadCallback(RetryLoginListener.this,dialog));
	}
}
