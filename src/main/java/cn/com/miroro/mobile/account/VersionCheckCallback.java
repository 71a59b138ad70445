/*
 * Handles the result of the version request that VersionUpgrade sends, with a progress dialog open
 * while it runs.
 */
package cn.com.miroro.mobile.account;

import android.app.ProgressDialog;
import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.networkAccess.ObjResponseMessage;
import cn.com.miroro.mobile.common.networkAccess.ObjectResponseCallback;

/**
 * Answer of VersionUpgrade's version request: a newer version opens the upgrade dialog, otherwise
 * a toast tells the result. Every answer closes the progress dialog first.
 */
class VersionCheckCallback implements ObjectResponseCallback<VersionUpgrade.UpgradeEntity> {
	private final Context context;
	private final ProgressDialog progressDialog;

	VersionCheckCallback(Context context, ProgressDialog progressDialog) {
		this.context = context;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onSuccess(ObjResponseMessage<VersionUpgrade.UpgradeEntity> response) {
		// Dismissed on every path, so the progress dialog never stays open after an answer.
		progressDialog.dismiss();
		VersionUpgrade.UpgradeEntity upEntity = response.getData();
		// A null data object is treated as up to date, not as an error.
		if (upEntity != null && upEntity.isHasNewVersion()) {
			VersionUpgrade.showUpgradeDialog(context, upEntity);
		} else {
			CommonUtils.showShortToast(context, context.getString(R.string.version_islastest));
		}
	}

	@Override
	public void onError(int error, String msg) {
		progressDialog.dismiss();
		// The server's own message is shown as it is.
		CommonUtils.showShortToast(context, msg);
	}

	@Override
	public void onFailure() {
		progressDialog.dismiss();
		// A failure without a server answer gets a fixed update-failed text.
		CommonUtils.showShortToast(context, context.getString(R.string.version_update_failure));
	}
}
