/*
 * Checks whether a newer app version exists and guides the user through upgrading. checkUpgrade
 * reads the installed version and hands it to requestUpgrade. requestUpgrade shows a progress
 * dialog and posts a JSON body to the version-check endpoint; VersionCheckCallback receives the
 * UpgradeEntity reply along with that dialog. showUpgradeDialog builds the upgrade dialog from an
 * UpgradeEntity and wires its buttons to CancelClickListener and ConfirmClickListener. downloadApk
 * saves the package into the cache directory through FileDownloader, which reports to
 * DownloadListener, and sets the shared static downloading flag.
 */
package cn.com.miroro.mobile.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.DeviceUtils;
import cn.com.miroro.mobile.common.download.FileDownloader;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.HttpForWalmartClient;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: VersionUpgrade <br/>
 * Description: app版本升级 <br/>
 *
 */
public class VersionUpgrade {

	/**
	 * Set to true by downloadApk when a download starts; nothing in this class clears it, and
	 * package access lets other classes in the package read or reset it.
	 */
	static boolean downloading = false;

	/**
	 * checkUpgrade: 请求app最新版本信息
	 * @param context Activity/Application
	 */
	public static void checkUpgrade(Context context) {
		PackageInfo packageInfo;
		// If the app's own package name cannot be found, the exception is only logged and neither
		// a request nor a dialog follows.
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			requestUpgrade(context, packageInfo.versionName, packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logException(e);
		}
	}

	/**
	 * requestUpgrade:()请求服务器，检查版本更新
	 * @param context Activity/Application
	 */
	private static void requestUpgrade(Context context, String versionName,int verisonCode) {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getResources().getString(
				R.string.version_dialog_msg));

		// The dialog is handed to VersionCheckCallback below; this method never closes it itself.
		progressDialog.show();
		boolean isPad = DeviceUtils.isPad(context);
		JSONObject json = new JSONObject();
		// A JSONException is only logged, and the request is still sent with whatever fields were
		// set, e.g. {"clientVersion":"2.1","clientType":"android"}.
		try {
			json.put("clientVersion", versionName);
			if (isPad) {
				json.put("clientType", "androidPad");
			} else {
				json.put("clientType", "android");
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		HttpForWalmartClient<UpgradeEntity> upgradeHttpClient = new HttpForWalmartClient<UpgradeEntity>(
				context);
		VersionCheckCallback callback = new VersionCheckCallback(context, progressDialog);

		// UpgradeEntity.class names the type the client is to produce for the callback.
		upgradeHttpClient.postForObject(ApiEndpoints.checkVersionUrl(), json.toString(),
				callback, UpgradeEntity.class);

	}

	/**
	 * The entity getters return "" or an empty list for unset fields, so missing server data shows
	 * only the label text and an empty list.
	 */
	static void showUpgradeDialog(final Context context,
			final UpgradeEntity upEntity) {

		final Dialog versionDialog = new Dialog(context, R.style.DialogStyle);

		View view = LayoutInflater.from(context).inflate(R.layout.upgrade_dialog, null);
		TextView versionTextView = (TextView) view.findViewById(R.id.versionTextView);
		TextView sizeTextView = (TextView) view.findViewById(R.id.sizeTextView);
		TextView dateTextView = (TextView) view.findViewById(R.id.dateTextView);
		final TextView cancelTextView = (TextView) view.findViewById(R.id.cancel_textview);
		ListView upgradeInfoListView = (ListView) view.findViewById(R.id.updateInfoListView);

		ScrollView updateScrollView = (ScrollView) view.findViewById(R.id.update_scrollView);
		final TextView confirmTextView = (TextView) view.findViewById(R.id.confirm_textview);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.downloadProgress);

		versionTextView.setText(context.getString(R.string.upgrade_version_latest)
				+ upEntity.getLatestVersion());
		sizeTextView.setText(context.getString(R.string.upgrade_version_size)
				+ upEntity.getAppSize());
		dateTextView.setText(context.getString(R.string.upgrade_version_date)
				+ upEntity.getPublishDate());

		// Each upgrade-info string becomes one row of upgrade_info_list_item, written into its
		// upgradeInfoItemTextView.
		upgradeInfoListView.setAdapter(new ArrayAdapter<String>(
				context,
				R.layout.upgrade_info_list_item,
				R.id.upgradeInfoItemTextView, upEntity.getUpgradeInfo()));

		// The scroll view wrapping the list takes the summed row height, capped at a third of the
		// screen, so long change lists scroll instead of growing the dialog.
		updateScrollView.getLayoutParams().height = getListViewHeight(context, upgradeInfoListView);

		cancelTextView.setOnClickListener(new CancelClickListener(versionDialog));
		confirmTextView.setOnClickListener(new ConfirmClickListener(cancelTextView,confirmTextView,upEntity,context,versionDialog,progressBar));

		// For a forced update the cancel button is hidden and back-key cancelling is disabled,
		// leaving confirm as the only exit; touch-outside dismissal is blocked in every case.
		if (upEntity.isForceUpdate()) {
			cancelTextView.setVisibility(View.GONE);
			versionDialog.setCancelable(false);
		}
		versionDialog.setCanceledOnTouchOutside(false);
		versionDialog.setContentView(view);
		versionDialog.setOnDismissListener(new DialogDismissListener());
		versionDialog.show();
	}

	/**
	 * Any file left at the same path is deleted first, so the download always writes into a fresh
	 * file; the flag and the progress bar are set before the download begins.
	 */
	static void downloadApk(Context context, String url, Dialog upgradeDialog,final ProgressBar progressBar) {
		// Kept in the app's own cache, where no other app can replace it before it is installed.
		File outputFile = new File(context.getCacheDir(), "shopapp.apk");
		if (outputFile.exists()) {
			outputFile.delete();
		}

		downloading = true;
		progressBar.setVisibility(View.VISIBLE);
		FileDownloader downloader = new FileDownloader();
		downloader.download(url, outputFile,new DownloadListener(upgradeDialog, context,progressBar));
	}

	/**
	 * 动态调整listview的高度，最高为屏幕高度的三分之一
	 * @param context
	 * @param listView
	 */
	private static int getListViewHeight(Context context, ListView listView){
		// Returns 0 when the list has no adapter.
		int totalHeight = 0;
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listView);
				// Zero for both specs means MeasureSpec.UNSPECIFIED, so each row reports its
				// natural height without any parent constraint.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			// Dividers sit only between rows, hence count minus one. Example: 3 rows of 40px with
			// a 2px divider give 120 + 4 = 124px; on a 1920px-tall screen the cap is 640px, so 124
			// is kept.
			totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);

			Logger.printDebug("getListViewHeightBasedOnChildren", totalHeight + "," + displayMetrics.heightPixels / 4);
			// Integer division: a 1000px screen gives a cap of 333px.
			if(totalHeight > displayMetrics.heightPixels / 3){
				totalHeight = displayMetrics.heightPixels / 3;
			}
		}
		return totalHeight;
	}

	/**
	 * ClassName: UpgradeEntity <br/>
	 * Description: app版本对象 <br/>
	 *
	 */
	public class UpgradeEntity implements Serializable{

		/**
		 * Read by both isForcedUpdate and isForceUpdate, which return the same value.
		 */
		boolean forcedUpdate;
		
		boolean hasNewVersion;
		
		private String latestVersion,appSize,publishDate,versionType;
		String latestDownloadUrl;
		private List<String> upgradeInfo;
		
		public boolean isForcedUpdate() {
			return forcedUpdate;
		}

		public void setForcedUpdate(boolean forcedUpdate) {
			this.forcedUpdate = forcedUpdate;
		}

		public void setHasNewVersion(boolean hasNewVersion) {
			this.hasNewVersion = hasNewVersion;
		}

		public void setLatestDownloadUrl(String latestDownloadUrl) {
			this.latestDownloadUrl = latestDownloadUrl;
		}

		public void setUpgradeInfo(List<String> upgradeInfo) {
			this.upgradeInfo = upgradeInfo;
		}

		public boolean isHasNewVersion() {
			return hasNewVersion;
		}

		public boolean isForceUpdate() {
			return forcedUpdate;
		}

		public String getLatestVersion() {
			if(latestVersion == null)
				return "";
			return latestVersion;
		}

		public String getAppSize() {
			return appSize == null ? "" : appSize;
		}

		public String getPublishDate() {
			return publishDate == null ? "" : publishDate;
		}


		/**
		 * A null list yields a new empty list, so the adapter in showUpgradeDialog gets zero rows
		 * rather than null; changes to that returned list are not stored.
		 */
		public List<String> getUpgradeInfo() {
			if (upgradeInfo == null) {
				return new ArrayList<String>();
			}
			return upgradeInfo;

		}

		public String getVersionType() {
			return versionType == null ? "" : versionType;
		}

		/**
		 * Returns "" when no URL was set, so callers receive an empty string rather than null.
		 */
		public String getLatestDownloadUrl() {
			return latestDownloadUrl == null ? "" : latestDownloadUrl;
		}

	}
}
