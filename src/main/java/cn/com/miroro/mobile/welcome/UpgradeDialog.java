/*
 * Builds and shows the app-upgrade prompt. The constructor inflates the layout, fills in the
 * version, size, date and change notes from UpgradeEntity, and wires up the cancel, confirm and
 * dismiss listeners. showIfNeeded either queues the dialog through DialogQueue or reports straight
 * to the callback, depending on whether the update is forced, whether reminders are suppressed,
 * and when the user last cancelled. downloadApk saves the APK to the cache directory through an
 * ApkDownloadListener, which reads and writes this object's package-private fields.
 */
package cn.com.miroro.mobile.welcome;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.PreferenceUtil;
import cn.com.miroro.mobile.common.dialog.BaseDialog;
import cn.com.miroro.mobile.common.dialog.DialogQueue;
import cn.com.miroro.mobile.common.download.FileDownloader;

import java.io.File;
import java.util.List;

public class UpgradeDialog {

	Activity activity;
	UpgradeEntity upgradeEntity;
	BaseDialog dialog;
	private TextView versionText;
	private TextView sizeText;
	private TextView dateText;
	TextView cancelButton;

	View dividerLine;
	LinearLayout updateInfoContainer;
	TextView confirmButton;
	ProgressBar progressBar;
	ScrollView scrollView;
	/**
	 * When true, shouldShowUpgrade skips the saved cancel-time check and always shows the dialog.
	 */
	private boolean reminderSuppressed = false;

	/**
	 * Set when a download starts and on every progress callback; ApkDownloadListener clears it on
	 * completion or error.
	 */
	boolean downloading = false;

	UpgradeDialogCallback listener;

	public UpgradeDialog(Activity activity, UpgradeEntity upgradeEntity, UpgradeDialogCallback listener) {
		this.activity = activity;
		this.upgradeEntity = upgradeEntity;
		this.listener = listener;
		buildDialog();
	}

	public void suppressReminder() {
		this.reminderSuppressed = true;
	}

	private void buildDialog() {
		dialog = new BaseDialog(activity, R.style.DialogStyle);
		dialog.setDismissCallback(DialogQueue.getInstance());
		dialog.setTag(3);

		LayoutInflater inflater = LayoutInflater.from(activity);
		View contentView = inflater.inflate(R.layout.upgrade_dialog, null);

		versionText = (TextView) contentView.findViewById(R.id.versionTextView);
		sizeText = (TextView) contentView.findViewById(R.id.sizeTextView);
		dateText = (TextView) contentView.findViewById(R.id.dateTextView);
		cancelButton = (TextView) contentView.findViewById(R.id.cancel_textview);
		dividerLine = contentView.findViewById(R.id.divid_line);
		updateInfoContainer = (LinearLayout) contentView.findViewById(R.id.updateInfoListView);
		confirmButton = (TextView) contentView.findViewById(R.id.confirm_textview);
		progressBar = (ProgressBar) contentView.findViewById(R.id.downloadProgress);
		scrollView = (ScrollView) contentView.findViewById(R.id.update_scrollView);

		versionText.setText(activity.getString(R.string.upgrade_version_latest) + upgradeEntity.getLatestVersion());
		sizeText.setText(activity.getString(R.string.upgrade_version_size) + upgradeEntity.getAppSize());
		dateText.setText(activity.getString(R.string.upgrade_version_date) + upgradeEntity.getPublishDate());

		// 获取版本信息后填充数据
		List<String> upgradeInfo = upgradeEntity.getUpgradeInfo();
		if (upgradeInfo != null) {
			int upgradeInfoLen = upgradeInfo.size();
			if (upgradeInfoLen > 0) {
				for (int i = 0; i < upgradeInfoLen; i++) {
					// 使用一条item填充更新数据
					View view = View.inflate(activity, R.layout.upgrade_info_list_item, null);

					TextView itemTextView = (TextView) view.findViewById(R.id.upgradeInfoItemTextView);
					itemTextView.setText(upgradeInfo.get(i));

					updateInfoContainer.addView(view);
				}

				// Only when at least one note row was added, a DialogHeightUpdater is posted to
				// run 200 ms later on this thread's looper.
				Handler handler = new Handler();
				handler.postDelayed(new DialogHeightUpdater(this), 200);

			}
		}
		cancelButton.setOnClickListener(new UpgradeCancelClickListener(this));
		confirmButton.setOnClickListener(new UpgradeConfirmClickListener(this));
		// A forced update only relabels the buttons here; shouldShowUpgrade also always shows the
		// dialog for it.
		if (upgradeEntity.isForcedUpdate()) {
			// 强制升级
			cancelButton.setText(R.string.update_force_exit);
			confirmButton.setText(R.string.update_force_confirm);
		} else {
			// 不强制升级
			cancelButton.setText(R.string.update_no_force_cancel);
			confirmButton.setText(R.string.update_no_force_confirm);
		}

		// Neither the back key nor an outside touch closes the dialog, so closing is left to code
		// that calls dismiss, such as the download callbacks.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(contentView);
		dialog.setOnDismissListener(new UpgradeDismissListener(this));

	}

	/**
	 * 保存取消升级的时间
	 */
	final void saveCancelTime() {
		// shouldShowUpgrade reads this value back to work out how long ago the user declined.
		PreferenceUtil.putLong(activity, "updateCancelTime", System.currentTimeMillis());
	}

	private boolean shouldShowUpgrade() {
		long updateCancelTime = 0;
		long remindPeriod = 0;
		boolean showUpgrade = false;
		if (upgradeEntity.isForcedUpdate() || reminderSuppressed) {
			return true;
		}
		updateCancelTime = PreferenceUtil.getLong(activity, "updateCancelTime");
		remindPeriod = UpgradeEntity.getUpgradeRemindPeriod(activity);
		// A saved time in the future, for example after the device clock was moved back, is reset
		// to 0, so the elapsed time is measured from the epoch.
		if (System.currentTimeMillis() - updateCancelTime < 0) {
			updateCancelTime = 0;
		}

		// The comparison is strict. Example: with a period of 86,400,000 ms and a cancel 3,600,000
		// ms ago, 3,600,000 > 86,400,000 is false, so the dialog is not shown; an elapsed time
		// exactly equal to the period also keeps it hidden.
		showUpgrade = (System.currentTimeMillis() - updateCancelTime > remindPeriod);
		return showUpgrade;
	}

	public void showIfNeeded() {
		if (shouldShowUpgrade()) {
			DialogQueue.show(dialog);
		} else {
			// When the prompt is skipped, the callback gets the same onUpdateDismissed signal, so
			// the caller's flow continues either way.
			if (listener != null) {
				listener.onUpdateDismissed();
			}
		}
	}

	final void downloadApk(String fileUrl) {
		// Kept in the app's own cache, where no other app can replace it before it is installed.
		File saveFile = new File(activity.getCacheDir(), "walmart.apk");
		// A leftover file from an earlier attempt is deleted so it is never mistaken for the new
		// download.
		if (saveFile.exists()) {
			saveFile.delete();
		}

		// The flag is set before the download begins, so it already holds before the first
		// progress callback arrives.
		downloading = true; // 标记下载中
		progressBar.setVisibility(View.VISIBLE);
		FileDownloader fileDownloader = new FileDownloader();
		fileDownloader.download(fileUrl, saveFile, new ApkDownloadListener(this));
	}

}
