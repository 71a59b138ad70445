/*
 * Handles the version-check response for UpgradeChecker. The data object is mapped to an
 * UpgradeEntity with Gson and passed to the checker's listener, while a request failure or a JSON
 * error becomes onUpgradeFailed. Each of these paths ends by dismissing the progress dialog it was
 * given.
 */
package cn.com.miroro.mobile.welcome;

import android.app.ProgressDialog;
import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class UpgradeRequestCallback extends BusinessCallback {
    final UpgradeChecker checker;
    private final ProgressDialog dialog;

    UpgradeRequestCallback(UpgradeChecker upgradeChecker, Context context, ProgressDialog dialog) {
        super(context);
        this.checker = upgradeChecker;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(BusinessCallback.ErrorType errorType, int errorCode, String errorMessage) {
        // The listener is told before the dialog is dismissed. A null listener is skipped, but the
        // dialog still closes.
        if (this.checker.listener != null)
            this.checker.listener.onUpgradeFailed();
        Logger.printWarning("\u5347\u7ea7\u8bf7\u6c42\u5931\u8d25\uff0cdismiss");
        this.dialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        try {
            // A missing data key, or a data value that is not an object, throws JSONException and
            // takes the failure path below.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            Logger.printWarning("\u5347\u7ea7\u8bf7\u6c42\u6210\u529f1\uff0cdismiss");
            // Gson receives the data object serialized back to a string and maps its fields onto
            // UpgradeEntity.
            UpgradeEntity upgradeEntity = new Gson().fromJson(data.toString(),
                    UpgradeEntity.class);
            if (null != this.checker.listener)
                this.checker.listener.onUpgradeChecked(upgradeEntity);
            Logger.printWarning("\u5347\u7ea7\u8bf7\u6c42\u6210\u529f2\uff0cdismiss");
            this.dialog.dismiss();
        } catch (JSONException e) {
            if (this.checker.listener != null)
                this.checker.listener.onUpgradeFailed();
            Logger.printWarning("\u5347\u7ea7\u8bf7\u6c42\u5931\u8d25\uff0cdismiss");
            this.dialog.dismiss();
        }
    }
}
