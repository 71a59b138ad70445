/*
 * Handles a session-ending response. With "error" 0 it clears the stored user data and the cached
 * address list, then reports success; otherwise it passes the server's error and message on.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.content.Context;

import cn.com.miroro.mobile.account.address.AddressModel;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutCallback extends BusinessCallback {
    final UserInfoRequester owner;
    private final UserInfoCallback listener;

    LogoutCallback(UserInfoRequester requester, Context context, UserInfoCallback listener) {
        super(context);
        this.owner = requester;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Read with org.json's strict getters, so a missing "error" or "msg" throws and ends
            // in onError(-1, exception message) rather than a success.
            int error = jsonObject.getInt("error");
            String msg = jsonObject.getString("msg");
            if (error != 0) {
                listener.onError(error, msg);
            } else {
                // Both caches are cleared before onSuccess, so the caller already sees the cleared
                // data.
                UserInfoEntity.cleanUserData(owner.activity);
                AddressModel.getInstance(owner.activity).clearAddressList();
                listener.onSuccess();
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
