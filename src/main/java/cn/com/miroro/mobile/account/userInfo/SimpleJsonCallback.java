/*
 * Reports a plain success or failure from the response's "error" field: 0 means success, and any
 * other value goes to onError with the server's "msg". The strict org.json getters make a body
 * that is missing either field, or is not JSON, end in onError(-1, exception message).
 */
package cn.com.miroro.mobile.account.userInfo;

import android.content.Context;

import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SimpleJsonCallback extends BusinessCallback {
    final UserInfoRequester owner;
    private final UserInfoCallback listener;

    SimpleJsonCallback(UserInfoRequester requester, Context context, UserInfoCallback listener) {
        super(context);
        this.owner = requester;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both fields are read before the branch, so even a success body must carry a "msg".
            int error = jsonObject.getInt("error");
            String msg = jsonObject.getString("msg");
            if (error == 0) {
                listener.onSuccess();
            } else {
                listener.onError(error, msg);
            }
        } catch (JSONException e) {
            Logger.logException(e);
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
