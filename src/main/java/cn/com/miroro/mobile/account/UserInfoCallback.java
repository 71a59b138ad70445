/*
 * Handles the reply to the account screen's user info request, and every outcome first dismisses
 * the fragment's loadingDialog. A success stores the reply's data object as the user entity and
 * redraws. A failure redraws from stored data, and an unauthorized reply clears stored user data
 * so the sign-in prompt appears.
 */
package cn.com.miroro.mobile.account;

import android.content.Context;

import com.google.gson.Gson;

import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback.ErrorType;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback extends BusinessCallback {
    final AccountFragment fragment;

    UserInfoCallback(AccountFragment accountFragment, Context context) {
        super(context);
        fragment = accountFragment;
    }

    @Override
    public void onSuccess(String response) {
        fragment.loadingDialog.dismiss();
        try {
            // The reply must hold a "data" object; a JSONException while parsing is only logged,
            // and neither the stored data nor the view changes.
            JSONObject dataJson = new JSONObject(response).getJSONObject("data");
            UserInfoEntity userInfoEntity = new Gson().fromJson(dataJson.toString(), UserInfoEntity.class);
            UserInfoEntity.updateUserData(fragment.getActivity(), userInfoEntity);
            fragment.refreshUserInfo();
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onFailure(ErrorType errorType, int errorCode, String errorMessage) {
        fragment.loadingDialog.dismiss();
        fragment.refreshUserInfo();
    }

    @Override
    protected void handleUnauthorized() {
        fragment.loadingDialog.dismiss();
        UserInfoEntity.cleanUserData(fragment.getActivity());
        fragment.refreshUserInfo();
    }
}
