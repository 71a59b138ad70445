/*
 * Passes the outcome of a mobile-number verification to the caller. The response body is ignored,
 * so any call of onSuccess counts as success.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

class SimpleResultCallback extends BusinessCallback {
    final UserInfoRequester owner;
    private final UserInfoCallback listener;

    SimpleResultCallback(UserInfoRequester requester, Context context, UserInfoCallback listener) {
        super(context);
        this.owner = requester;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        listener.onSuccess();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        listener.onFinish();
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        // The error type is dropped; only the code and the message reach the caller.
        listener.onError(errorCode, errorMessage);
    }
}
