/*
 * Handles the upgrade dialog's confirm button through ThrottledClickListener's onViewClick.
 */
package cn.com.miroro.mobile.welcome;

import android.view.View;

import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.ThrottledClickListener;

class UpgradeConfirmClickListener extends ThrottledClickListener {
	final UpgradeDialog upgradeDialog;

	UpgradeConfirmClickListener(UpgradeDialog upgradeDialog) {
		this.upgradeDialog = upgradeDialog;
	}

	@Override
	public void onViewClick(View v) {
		// Clicks while a download is running are ignored. The buttons are hidden, so the progress
		// bar is all that remains.
		if (!upgradeDialog.downloading) {
			upgradeDialog.cancelButton.setVisibility(View.GONE);
			upgradeDialog.confirmButton.setVisibility(View.GONE);
			upgradeDialog.dividerLine.setVisibility(View.GONE);
			// 如果下载地址是应用宝地址
			if (upgradeDialog.upgradeEntity.getLatestDownloadUrl().contains("app.qq.com")) {
				// URLs containing that host are opened externally through openUrlAndExit instead
				// of being downloaded inside the app.
				CommonUtils.openUrlAndExit(upgradeDialog.activity, upgradeDialog.upgradeEntity.getLatestDownloadUrl());
				upgradeDialog.downloading = false;
			} else { // 下载升级
				upgradeDialog.downloadApk(upgradeDialog.upgradeEntity.getLatestDownloadUrl());
			}
		}

	}
}
