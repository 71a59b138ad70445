/*
 * Handles the user-info GET by mapping the response's "data" object onto UserInfoEntity, storing
 * it, and then telling an optional UserInfoFetchListener. An unauthorized reply instead clears the
 * stored user and is signalled through the listener's onFinish. That is the only route by which
 * onFinish reaches the listener here, because this class does not override onFinish.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class GetUserInfoCallback extends BusinessCallback {
    final UserInfoRequester owner;
    /**
     * May be null, and every call on it is guarded.
     */
    private final UserInfoFetchListener listener;

    GetUserInfoCallback(UserInfoRequester requester, Context context, UserInfoFetchListener listener) {
        super(context);
        this.owner = requester;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            Gson gson = new Gson();
            UserInfoEntity userInfoEntity = gson.fromJson(data.toString(), UserInfoEntity.class);
            UserInfoEntity.updateUserData(owner.activity, userInfoEntity);
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks a "data" object, ends here with code -1 and
            // an empty message, and nothing is stored.
            if (listener != null) {
                listener.onError(-1, "");
            }
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        if (listener != null) {
            listener.onError(errorCode, errorMessage);
        }
    }

    @Override
    protected void handleUnauthorized() {
        UserInfoEntity.cleanUserData(owner.activity);
        if (listener != null) {
            listener.onFinish();
        }
    }
}
