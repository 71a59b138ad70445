/*
 * Handles the password-login response. A nonzero "error" goes to the caller with the server's
 * "msg". Error 0 maps "data" onto UserInfoEntity, stores it, records login type 2 in WalmartConfig
 * and then reports success. Bodies that cannot be parsed are logged and reported as code -1 with
 * the exception text.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.content.Context;

import cn.com.miroro.mobile.common.WalmartConfig;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends BusinessCallback {
    final UserInfoRequester owner;
    private final UserInfoCallback listener;

    LoginCallback(UserInfoRequester requester, Context context, UserInfoCallback listener) {
        super(context);
        this.owner = requester;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        JsonFieldReader fieldReader = new JsonFieldReader();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = fieldReader.getString(jsonObject, "msg");
            int error = fieldReader.getInt(jsonObject,  "error");
            // Example: a body with "error" 1003 yields onError(1003, msg) and leaves the stored
            // user data untouched.
            if (error != 0) {
                listener.onError(error, msg);
            } else {
                JSONObject data = fieldReader.getJsonObject(jsonObject, "data");
                Gson gson = new Gson();
                UserInfoEntity userInfoEntity = gson.fromJson(data.toString(), UserInfoEntity.class);
                UserInfoEntity.updateUserData(owner.activity, userInfoEntity);
                // The login type is written only after the user data is stored, so both are in
                // place before onSuccess reaches the caller.
                WalmartConfig.getInstance(owner.activity).setLoginType(
                        owner.activity, 2);
                listener.onSuccess();
            }
        } catch (JSONException e) {
            Logger.logException(e);
            listener.onError(-1, e.getMessage());
        }
    }

    @Override
    public void onFinish() {
        // super.onFinish runs before the caller's onFinish.
        super.onFinish();
        listener.onFinish();
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        listener.onError(errorCode, errorMessage);
    }
}
