/*
 * Handles the upgrade dialog's cancel button.
 */
package cn.com.miroro.mobile.welcome;

import android.view.View;

import cn.com.miroro.mobile.ActivityStack;

class UpgradeCancelClickListener implements android.view.View.OnClickListener {
	final UpgradeDialog upgradeDialog;

	UpgradeCancelClickListener(UpgradeDialog upgradeDialog) {
		this.upgradeDialog = upgradeDialog;
	}

	@Override
	public void onClick(View v) {
		upgradeDialog.dialog.dismiss();
		// For a forced update, cancelling quits the app by finishing every activity. Otherwise the
		// cancel time is saved, which starts the reminder period checked by shouldShowUpgrade, and
		// the callback hears the dismissal.
		if (upgradeDialog.upgradeEntity.isForcedUpdate()) {
			// 强制升级，直接退出程序
			ActivityStack.finishAll();
		} else {
			// 不强制升级处理
			upgradeDialog.saveCancelTime();
			if (upgradeDialog.listener != null) {
				upgradeDialog.listener.onUpdateDismissed();
			}
		}
	}
}
