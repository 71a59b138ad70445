/*
 * Handles the third-party login response: it stores the user the response carries and then reports
 * success, and failures pass through with their code and message. Unlike the password and code
 * logins, it records no login type.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

class UpdateUserInfoCallback extends BusinessCallback {
    final UserInfoRequester owner;
    private final UserInfoCallback listener;

    UpdateUserInfoCallback(UserInfoRequester requester, Context context, UserInfoCallback listener) {
        super(context);
        this.owner = requester;
        this.listener = listener;
    }

    /**
     * The body's "data" object, the user, is mapped onto UserInfoEntity and stored, as the other
     * login callbacks do.
     */
    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        // Parsing uses Gson's tree model rather than org.json, so a malformed body raises Gson's
        // unchecked exception in this method instead of reaching the caller as onError.
        UserInfoEntity userInfoEntity = gson.fromJson(
                gson.fromJson(response, JsonObject.class).get("data"), UserInfoEntity.class);
        UserInfoEntity.updateUserData(owner.activity, userInfoEntity);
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
