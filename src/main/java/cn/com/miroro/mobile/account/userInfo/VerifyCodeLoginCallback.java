/*
 * Handles the verify-code response as a login. On "error" 0 the "data" object becomes the stored
 * UserInfoEntity and login type 2 is recorded before onSuccess, while a nonzero error goes to
 * onError with the server's "msg". It repeats the steps of LoginCallback and LoginFetchListener,
 * so the login outcome stays consistent only if all of them are edited together.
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

class VerifyCodeLoginCallback extends BusinessCallback {
    final UserInfoRequester owner;
    private final UserInfoCallback listener;

    VerifyCodeLoginCallback(UserInfoRequester requester, Context context, UserInfoCallback listener) {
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
            int error = fieldReader.getInt(jsonObject, "error");
            // Example: a body with "error" 0 and a "data" object takes the else branch, while one
            // with "error" 2 and "msg" "x" yields onError(2, "x") and stores nothing.
            if (error != 0) {
                listener.onError(error, msg);
            } else {
                JSONObject data = fieldReader.getJsonObject(jsonObject, "data");
                Gson gson = new Gson();
                UserInfoEntity userInfoEntity = gson.fromJson(data.toString(), UserInfoEntity.class);

                UserInfoEntity.updateUserData(owner.activity, userInfoEntity);
                WalmartConfig.getInstance(owner.activity).setLoginType(owner.activity, 2);
                listener.onSuccess();

            }
        } catch (JSONException e) {
            Logger.logException(e);
            // Code -1 with the exception text is reported for a body that could not be parsed, and
            // the JSON failure is logged first.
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
