/*
 * UpgradeDialog attaches this as its dismiss listener. It keeps a reference to the UpgradeDialog
 * and takes no action on dismiss.
 */
package cn.com.miroro.mobile.welcome;

import android.content.DialogInterface;

class UpgradeDismissListener implements android.content.DialogInterface.OnDismissListener {
	final UpgradeDialog upgradeDialog;

	UpgradeDismissListener(UpgradeDialog upgradeDialog) {
		this.upgradeDialog = upgradeDialog;
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
