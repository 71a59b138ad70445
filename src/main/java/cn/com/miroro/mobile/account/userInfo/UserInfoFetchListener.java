/*
 * Receives the user-info fetch outcome; GetUserInfoCallback invokes onFinish only for an
 * unauthorized reply.
 */
package cn.com.miroro.mobile.account.userInfo;

public interface UserInfoFetchListener {
    void onSuccess();

    void onError(int errorCode, String message);

    void onFinish();
}
