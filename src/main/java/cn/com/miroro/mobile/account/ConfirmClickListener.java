/*
 * Starts the APK download from the upgrade dialog's confirm button, passing the dialog and
 * progress bar on so the download can report into them.
 */
package cn.com.miroro.mobile.account;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Confirm on the upgrade dialog hides both buttons and downloads the new version, once.
 */
class ConfirmClickListener implements View.OnClickListener {
	private final TextView cancelTextView;
	private final TextView confirmTextView;
	private final VersionUpgrade.UpgradeEntity upEntity;
	private final Context context;
	private final Dialog dialog;
	private final ProgressBar progressBar;

	ConfirmClickListener(TextView cancelTextView, TextView confirmTextView, VersionUpgrade.UpgradeEntity upEntity,
			Context context, Dialog dialog, ProgressBar progressBar) {
		this.cancelTextView = cancelTextView;
		this.confirmTextView = confirmTextView;
		this.upEntity = upEntity;
		this.context = context;
		this.dialog = dialog;
		this.progressBar = progressBar;
	}

	@Override
	public void onClick(View v) {
		// VersionUpgrade.downloading is shared static state that DownloadListener clears when a
		// download ends; while it is set, a tap does nothing.
		if (!VersionUpgrade.downloading) {
			// With both buttons gone, the dialog shows only the progress bar until
			// DownloadListener closes it.
			cancelTextView.setVisibility(View.GONE);
			confirmTextView.setVisibility(View.GONE);
			VersionUpgrade.downloadApk(context, upEntity.getLatestDownloadUrl(), dialog, progressBar);
		}
	}
}
