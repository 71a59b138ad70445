/*
 * Turns raw request results into business outcomes: a body whose JSON "error" field is 0 goes to
 * onSuccess, while nonzero codes, unparsable bodies and transport failures all meet in
 * handleError. Codes 401, 6666 and 7777 are sent to handleServerCode. For 6666 it runs an upgrade
 * check on the main thread, for 401 it calls handleUnauthorized, and for 7777 it both reports
 * onFailure and toasts the body's "msg". onResponse, onNetworkError and handleError are final, so
 * subclasses receive outcomes through onSuccess and onFailure.
 */
package cn.com.miroro.mobile.common.networkAccess;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.welcome.UpgradeChecker;
import cn.com.miroro.mobile.welcome.UpgradeDialog;
import cn.com.miroro.mobile.welcome.UpgradeDialogCallback;
import cn.com.miroro.mobile.welcome.UpgradeEntity;
import cn.com.miroro.mobile.welcome.UpgradeListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BusinessCallback extends BaseHttpCallback {

	/**
	 * netWorkError marks failures reported through onNetworkError; serverError marks nonzero
	 * "error" codes and bodies that fail to parse.
	 */
	public enum ErrorType {

		netWorkError, serverError,

	}

	private static final String TAG3 = BusinessCallback.class.getSimpleName();

	public BusinessCallback(Context cxt) {
		super(cxt);
	}

	@Override
	public final void onResponse(String response) {
		int errorCode;
		try {
			JSONObject json = new JSONObject(response);
			errorCode = json.getInt("error");
			if (0 == errorCode) {
				onSuccess(response);
			} else {
				handleError(ErrorType.serverError, errorCode, response);
			}
		} catch (JSONException e) {
			// A missing or non-integer "error" field also lands here, so such a body is reported
			// as serverError with code -999.
			Logger.printInfo(TAG3, "Parsing json error！！！");
			handleError(ErrorType.serverError, -999, response);
		}
	}

	@Override
	public final void onNetworkError(int errorCode, String msg) {
		handleError(ErrorType.netWorkError, errorCode, msg);
	}

	/**
	 * Network and server errors share this path, so a transport error whose code is 401, 6666 or
	 * 7777 gets the same special handling as a server code.
	 */
	public final void handleError(ErrorType type, int errorCode, String msg) {
		if (needsSpecialHandling(errorCode)) {
			handleServerCode(errorCode, msg);
		} else {
			onFailure(type, errorCode, msg);
		}
	}

	private final void handleServerCode(int errorCode, final String msg) {
		switch (errorCode) {
			case 6666:
				// Posting to the main Looper puts the upgrade check and any dialog on the UI
				// thread, whatever thread delivered this result.
				Handler mainHandler = new Handler(Looper.getMainLooper());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						checkUpgrade();
					}
				});
				break;
			case 401:
				handleUnauthorized();
				break;
			case 7777:
				onFailure(ErrorType.serverError, errorCode, msg);
				showMessage(msg);
				break;
			default:
				break;
		}
	}

	/**
	 * Called with the whole body when its "error" field is 0.
	 */
	public void onSuccess(String response) {
	}

	/**
	 * Called for errors that need no special handling, and for 7777.
	 */
	public void onFailure(ErrorType type, int errorCode, String msg) {
	}

	public final boolean needsSpecialHandling(int errorCode) {
		return 401 == errorCode || 7777 == errorCode || 6666 == errorCode;
	}

	/**
	 * Expects the JSON body, not a plain message; if it fails to parse or lacks "msg", no toast is
	 * shown.
	 */
	protected void showMessage(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			String msg = jo.getString("msg");
			CommonUtils.showThrottledToast(context, msg, 1500, 3);
		} catch (JSONException e) {
			// ignored
		}
	}

	protected void checkUpgrade() {
		final UpgradeChecker upgradeChecker = new UpgradeChecker(context);
		upgradeChecker.checkUpgrade(new UpgradeListener() {
			@Override
			public void onUpgradeChecked(UpgradeEntity upgradeEntity) {
				if (upgradeEntity.isHasNewVersion()) {
					showUpgradeDialog(upgradeEntity);
				}
			}

			@Override
			public void onUpgradeFailed() {
				CommonUtils.showShortToast(
					context,
					context.getString(R.string.order_summary_get_order_id_failed));
			}
		});
	}

	private void showUpgradeDialog(final UpgradeEntity entity) {
		// The dialog is shown only when the context is an Activity that is not finishing; with any
		// other context the upgrade prompt is dropped without notice.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				new UpgradeDialog(activity, entity, new UpgradeDialogCallback() {
					@Override
					public void onInstallStarted() {

					}

					@Override
					public void onDownloadFailed() {
						CommonUtils.showShortToast(
							context,
							context.getString(R.string.order_summary_get_order_id_failed));
					}

					@Override
					public void onUpdateDismissed() {

					}
				}).showIfNeeded();
			}
		}
	}

}
