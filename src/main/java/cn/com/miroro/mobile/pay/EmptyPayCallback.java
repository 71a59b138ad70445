/*
 * Network callback for pay requests whose outcome needs no handling: both the success reply and
 * every failure are discarded without touching the held activity.
 */
package cn.com.miroro.mobile.pay;

import android.app.Activity;
import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

/**
 * Empty callback for pay API.
 */
class EmptyPayCallback extends BusinessCallback {

    final Activity activity;

    EmptyPayCallback(Activity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // Do nothing.
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        // Again, do nothing.
    }

}
