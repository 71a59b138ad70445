/*
 * Handles the result of a GP exception report posted by GpExceptionReporter. Either outcome takes
 * the key list out of the shared in-flight map so it can be sent again, but only success has the
 * owner persist the keys as reported today.
 */
package cn.com.miroro.mobile.item.adapter;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import java.util.List;

class ExceptionReportCallback extends BusinessCallback {

    final GpExceptionReporter owner;
    private final List keys;

    ExceptionReportCallback(GpExceptionReporter owner, Context context, List keys) {
        super(context);
        this.owner = owner;
        this.keys = keys;
    }

    @Override
    public void onSuccess(String response) {
        // Removal relies on List equality, so it matches the same key list that reportToServer put
        // in the map.
        GpExceptionReporter.reportedKeys.remove(keys);
        Logger.printError("report success");
        owner.saveReportedKeys(keys);
    }

    @Override
    public void onFailure(ErrorType errorType, int statusCode, String errorMessage) {
        GpExceptionReporter.reportedKeys.remove(keys);
        Logger.printError("report failure, errorCode = " + statusCode);
    }
}
