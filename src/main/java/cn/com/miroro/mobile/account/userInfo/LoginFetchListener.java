/*
 * Bridges the user-info fetch back to the login caller. Success records login type 2 before
 * telling the caller, errors pass straight through, and onFinish is turned into onError(401,
 * "401"), so this listener never passes onFinish on.
 */
package cn.com.miroro.mobile.account.userInfo;

import cn.com.miroro.mobile.common.WalmartConfig;

class LoginFetchListener implements UserInfoFetchListener {
    /**
     * Kept only to reach the requester's activity through parent.owner.
     */
    final LoginFetchCallback parent;
    private final UserInfoCallback listener;

    LoginFetchListener(LoginFetchCallback callback, UserInfoCallback listener) {
        this.parent = callback;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        WalmartConfig.getInstance(parent.owner.activity).setLoginType(
                parent.owner.activity, 2);
        listener.onSuccess();
    }

    @Override
    public void onError(int errorCode, String message) {
        listener.onError(errorCode, message);
    }

    @Override
    public void onFinish() {
        // the user info request was rejected as unauthorized
        listener.onError(401, "401");
    }
}
