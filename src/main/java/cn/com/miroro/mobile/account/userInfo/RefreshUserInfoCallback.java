/*
 * Merges a settings-update response into the user held locally. Name, birthday and gender from the
 * response's "data" are copied onto the instance from UserInfoEntity.getInstance, which is then
 * saved, rather than replacing the whole record through updateUserData. Other fields of the
 * response are ignored. A body that is not JSON, or that lacks a "data" object, is logged and
 * reported as onError(-1, "").
 */
package cn.com.miroro.mobile.account.userInfo;

import android.content.Context;

import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshUserInfoCallback extends BusinessCallback {
    final UserInfoRequester owner;
    private final UserInfoCallback listener;

    RefreshUserInfoCallback(UserInfoRequester requester, Context context, UserInfoCallback listener) {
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
            UserInfoEntity localUserInfo = UserInfoEntity.getInstance(owner.activity);
            String localName = localUserInfo.getName();
            String newName = userInfoEntity.getName();
            // Name is replaced only when the new value is non-null and differs, so a
            // response without a name keeps the local one.
            if (newName != null
                    && !newName.equals(localName)) {
                localUserInfo.setName(userInfoEntity.getName());
            }
            long localBirthday = localUserInfo.getBirthday();
            long newBirthday = userInfoEntity.getBirthday();
            // Unlike the name, any differing value is copied. For example, local 1000 and new 0
            // sets the birthday to 0.
            if (localBirthday != newBirthday) {
                localUserInfo.setBirthday(newBirthday);
            }
            String localGender = localUserInfo.getGender();
            String newGender = userInfoEntity.getGender();
            // The comparison is null-aware, but a null gender in the response still overwrites.
            // Local "F" with new null gives !"F".equals(null), which is true, so gender becomes
            // null.
            if (localGender == null ? newGender != null : !localGender.equals(newGender)) {
                localUserInfo.setGender(newGender);
            }
            Logger.printWarning("local new userEntity = "
                    + UserInfoEntity.getInstance(owner.activity).toString());
            // Called once after all three checks, even when nothing changed.
            UserInfoEntity.saveUserData(owner.activity);
            listener.onSuccess();
        } catch (JSONException e) {
            Logger.logException(e);
            listener.onError(-1, "");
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
