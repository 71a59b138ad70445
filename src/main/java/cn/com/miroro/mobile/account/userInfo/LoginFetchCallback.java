/*
 * Handles the verification-code login in two requests. On error 0 the login response's "data" is
 * stored, and fetchUserInfo then issues a second request whose outcome LoginFetchListener forwards
 * to the same caller. A nonzero "error" or a body that cannot be parsed ends the flow here with
 * onError, and no second request is made.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.JsonFieldReader;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class LoginFetchCallback extends BusinessCallback {
    final UserInfoRequester owner;
    private final UserInfoCallback listener;

    LoginFetchCallback(UserInfoRequester requester, Context context, UserInfoCallback listener) {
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
            if (error != 0) {
                listener.onError(error, msg);
            } else {
                JSONObject data = fieldReader.getJsonObject(jsonObject, "data");
                Gson gson = new Gson();
                UserInfoEntity userInfoEntity = gson.fromJson(data.toString(), UserInfoEntity.class);
                UserInfoEntity.updateUserData(owner.activity, userInfoEntity);
                // Success is not reported from this class; the caller's onSuccess comes from
                // LoginFetchListener after the fetch succeeds, which is also where login type 2 is
                // set.
                owner.fetchUserInfo(new LoginFetchListener(this, listener));
            }
        } catch (JSONException e) {
            Logger.logException(e);
            // Code -1 marks a JSONException while reading the login response, and the exception is
            // logged first.
            listener.onError(-1, e.getMessage());
        }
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
