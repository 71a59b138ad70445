/*
 * Receives each requester call's outcome: success, an error code with a message, or finish.
 */
package cn.com.miroro.mobile.account.userInfo;

public interface UserInfoCallback {

    void onSuccess();

    void onError(int errorCode, String errorMessage);

    void onFinish();

}
