package cn.com.miroro.mobile.account.userInfo;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

/**
 * BusinessCallback calls onSuccess only for a body whose "error" is 0, which is not read further.
 * Any other error, and network failures, arrive through handleError.
 */
class SendCodeCallback extends BusinessCallback {
    final UserInfoRequester owner;
    private final UserInfoCallback listener;

    SendCodeCallback(UserInfoRequester requester, Context context, UserInfoCallback listener) {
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
        listener.onError(errorCode, errorMessage);
    }
}
