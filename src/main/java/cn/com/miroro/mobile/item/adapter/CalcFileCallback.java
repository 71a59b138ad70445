/*
 * Writes a downloaded calculation script to the owner's calc file, records its version, reloads
 * the script engine and then starts the data-file check. On a network error it copies the bundled
 * asset copy if no calc file exists, and goes on to the data check in either case.
 */
package cn.com.miroro.mobile.item.adapter;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BaseHttpCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.util.IoUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class CalcFileCallback extends BaseHttpCallback {
    private final JsUpdateListener callback;
    private final String fileVersion;
    private final int requestId;
    final JsCalculator owner;

    CalcFileCallback(JsCalculator owner, Context context, String fileVersion, int requestId,
                     JsUpdateListener callback) {
        super(context);
        this.owner = owner;
        this.fileVersion = fileVersion;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        OutputStream outStream = null;
        try {
            // A failed mkdirs only shows a toast; opening the stream below then throws an
            // IOException, which reaches the error branch.
            if (!owner.calcFile.getParentFile().exists()) {
                if (!owner.calcFile.getParentFile().mkdirs()) {
                    CommonUtils.showLongToast(owner.appContext, owner.appContext.getString(R.string.failed_createdir));
                }
            }
            outStream = new FileOutputStream(owner.calcFile);
            outStream.write(response.getBytes());
            outStream.flush();
            // The version is saved only after the bytes are flushed, so a failed write leaves the
            // old version recorded.
            owner.saveCalcVersion(fileVersion);
            owner.loadScript("getPromotionInfo");
            owner.checkDataUpdate(requestId, callback);
        } catch (IOException e) {
            Logger.logException(e);
            if (callback != null)
                callback.onError("ON_DOWNLOAD_ERROR");
        } finally {
            IoUtils.closeQuietly(outStream);
        }
    }

    @Override
    public void handleError(BusinessCallback.ErrorType errorType, int urlCode, String message) {
        // If copying the bundled file fails, copyCalcFile has already reported
        // ON_COPY_JSCAL_ERROR, so the data check is skipped.
        if (!owner.calcFile.exists()) {
            if (owner.copyCalcFile(callback)) {
                owner.checkDataUpdate(requestId, callback);
            }
        } else {
            owner.checkDataUpdate(requestId, callback);
        }
    }
}
