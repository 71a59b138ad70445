package cn.com.miroro.mobile.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;

import java.io.File;

/**
 * Shows the APK download on the dialog's progress bar; when done, closes the dialog and opens the
 * installer, and on an error closes it with a toast.
 */
class DownloadListener implements cn.com.miroro.mobile.common.download.DownloadListener {
	private final Dialog upgradeDialog;
	private final Context context;
	private final ProgressBar progressBar;

	DownloadListener(Dialog upgradeDialog, Context context, ProgressBar progressBar) {
		this.upgradeDialog = upgradeDialog;
		this.context = context;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgress(long totalBytes, long downloadedBytes, int percent) {
		// percent is in hundredths of a percent; the bar counts to 100.
		progressBar.setProgress(percent / 100);
	}

	@Override
	public void onComplete(File downloadedFile) {
		VersionUpgrade.downloading = false;
		upgradeDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", downloadedFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	@Override
	public void onError(String errMsg) {
		Logger.printError(errMsg);
		VersionUpgrade.downloading = false;
		upgradeDialog.dismiss();
		CommonUtils.showShortToast(context, context.getString(R.string.version_down_failure));
	}
}
