/*
 * Asks the server whether a newer app version exists. checkUpgrade reads the installed package's
 * version, and requestUpgrade posts it with device details to the version-check endpoint while a
 * progress dialog is shown. UpgradeRequestCallback dismisses that dialog and reports to the
 * listener kept in the package-private listener field. If the package info cannot be read, no
 * request is made and the listener gets onUpgradeFailed.
 */
package cn.com.miroro.mobile.welcome;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.ClientInfoEntity;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述: 版本升级检测类 <br>
 *
 */
public class UpgradeChecker {
	private Context context;
	/**
	 * UpgradeRequestCallback reads this field. Each checkUpgrade call replaces it, and a null
	 * listener means results are simply not reported.
	 */
	UpgradeListener listener;

	public UpgradeChecker(Context context) {
		this.context = context;
	}

	/**
	 * 检测服务器端是否有最新版本
	 */
	public void checkUpgrade(UpgradeListener listener) {
		this.listener = listener;
		PackageInfo curPackageInfo = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			String pkgName = context.getPackageName();
			curPackageInfo = packageManager.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logException(e);
		}
		// Without package info there is no version to send, so the check fails at once instead of
		// posting.
		if (curPackageInfo != null) {
			String versionName = curPackageInfo.versionName;
			int versionCode = curPackageInfo.versionCode;
			requestUpgrade(versionName, versionCode);
		} else {
			if (listener != null) {
				listener.onUpgradeFailed();
			}
		}
	}

	/**
	 * 请求版本升级接口
	 */
	private void requestUpgrade(String versionName, int versionCode) {
		// The dialog is shown before the request and handed to the callback, which dismisses it on
		// failure, on success and on a JSON error.
		final ProgressDialog dialog = new ProgressDialog(this.context);
		dialog.setMessage(context.getResources().getString(
				R.string.version_dialog_msg));
		dialog.show();

		boolean isTablet = CommonUtils.isTablet(this.context);
		JSONObject postBody = new JSONObject();
		try {
			postBody.put("clientVersion", versionName);//版本名
			if (isTablet) {
				postBody.put("clientType", "androidPad");//android平板
			} else {
				postBody.put("clientType", "android");//android手机
			}
			ClientInfoEntity clientInfo = new ClientInfoEntity(context);
			postBody.put("systemVersion", clientInfo.OsVersion);
			postBody.put("screenSize", clientInfo.screenSize);
			postBody.put("model", clientInfo.model + " " + clientInfo.name);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		RequestManager requestManager = new RequestManager(context);
		UpgradeRequestCallback upgradeCallback = new UpgradeRequestCallback(
				this, this.context, dialog);
		requestManager.post(ApiEndpoints.checkVersionUrl(),
				postBody.toString(), upgradeCallback);
	}
}
