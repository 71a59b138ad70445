package cn.com.miroro.mobile.account.userInfo;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import com.google.gson.Gson;

class UpdateUserInfoCallback extends BusinessCallback {
    final UserInfoRequester owner;
    private final UserInfoCallback listener;

    UpdateUserInfoCallback(UserInfoRequester requester, Context context, UserInfoCallback listener) {
        super(context);
        this.owner = requester;
        this.listener = listener;
    }

    /**
     * The whole body, not a "data" field, is mapped onto UserInfoEntity and stored. No "error"
     * field is checked, so any body that reaches here counts as success.
     */
    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        UserInfoEntity userInfoEntity = gson.fromJson(response.toString(), UserInfoEntity.class);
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
