/*
 * Logs the upgrade dialog's dismissal together with the shared download flag; it changes no state.
 */
package cn.com.miroro.mobile.account;

import android.content.DialogInterface;

import cn.com.miroro.mobile.common.log.Logger;

/**
 * The upgrade dialog's dismissal; a download already started goes on and installs when done.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public void onDismiss(DialogInterface dialog) {
		Logger.printInfo("VersionUpgrade", "upgrade dialog dismissed, downloading=" + VersionUpgrade.downloading);
	}
}
