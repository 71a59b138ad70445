/*
 * Receives download callbacks for the upgrade APK and updates the owning UpgradeDialog's shared
 * fields: it sets or clears the downloading flag, moves the progress bar, and dismisses the dialog
 * when the download finishes or fails. On success it opens the package installer on the file, and
 * on failure it logs and shows a toast; in both cases it then notifies the dialog's optional
 * callback.
 */
package cn.com.miroro.mobile.welcome;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.download.DownloadListener;
import cn.com.miroro.mobile.common.log.Logger;

import java.io.File;

class ApkDownloadListener implements DownloadListener {
	final UpgradeDialog upgradeDialog;

	ApkDownloadListener(UpgradeDialog upgradeDialog) {
		this.upgradeDialog = upgradeDialog;
	}

	@Override
	public void onComplete(File file) {
		upgradeDialog.downloading = false; // 取消下载状态
		upgradeDialog.dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The installer receives a content URI from the FileProvider registered under the package
		// name plus ".fileprovider" rather than a raw file path, so a provider with that authority
		// must be declared.
		intent.setDataAndType(FileProvider.getUriForFile(upgradeDialog.activity, upgradeDialog.activity.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
		// Without this grant the installer activity could not read the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		upgradeDialog.activity.startActivity(intent);
		if (upgradeDialog.listener != null) {
			upgradeDialog.listener.onInstallStarted();
		}
	}

	@Override
	public void onProgress(long downloadedLength, long totalLength, int progress) {
		upgradeDialog.downloading = true; // 标记下载中
		upgradeDialog.progressBar.setProgress((int) (progress / 100));
	}

	@Override
	public void onError(String errorMsg) {
		Logger.printError(errorMsg);
		upgradeDialog.dialog.dismiss();
		upgradeDialog.downloading = false;

		CommonUtils.showShortToast(upgradeDialog.activity, upgradeDialog.activity.getResources().getString(R.string.version_down_failure));
		if (upgradeDialog.listener != null) {
			upgradeDialog.listener.onDownloadFailed();
		}
	}

}
