/*
 * Sends the account requests of the user-info flow. Each method that talks to the server builds a
 * JSON body, creates a fresh RequestManager on the activity, and posts to (or gets from) an
 * ApiEndpoints URL with a callback class chosen for that operation. The callbacks receive this
 * requester and use its activity to store or clear UserInfoEntity and to set WalmartConfig's login
 * type, then report to the caller's listener. Errors while building a body are logged, and the
 * request is still sent with whichever fields were already put. isLoggedIn is the only method that
 * returns a result; the rest report through listeners.
 */
package cn.com.miroro.mobile.account.userInfo;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.RequestManager;
import cn.com.miroro.mobile.common.parser.ApiEndpoints;
import cn.com.miroro.mobile.order.Sha512Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequester {
    /**
     * Package-private so the callbacks can reach it as owner.activity; it is also the Context
     * given to each RequestManager and callback.
     */
    Activity activity;

    public UserInfoRequester(Activity activity) {
        this.activity = activity;
    }

    public void registerByUserName(String mobilePhone, String userName, int period,
                                   final UserInfoCallback listener) {

        // The body sends an empty string as the password, and SimpleJsonCallback judges the reply
        // by its "error" field alone and stores nothing.
        String url = ApiEndpoints.signupUrl();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobilePhone", mobilePhone);
            jsonObject.put("password", "");
            jsonObject.put("userName", userName);

        } catch (Exception e) {
            Logger.logException(e);
        }
        RequestManager requestManager = new RequestManager(activity);
        requestManager.post(url, jsonObject.toString(),
                new SimpleJsonCallback(this, activity, listener));
    }

    public void loginWithPassword(String mobilePhone, String pwd,
                                  int autoLogin, final UserInfoCallback listener) {
        // The password goes out as Sha512Utils.sha512Hex(pwd); if that throws, the body holds only
        // mobilePhone and is posted anyway.
        String url = ApiEndpoints.loginUrl();
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("mobilePhone", mobilePhone);
            bodyJson.put("password", Sha512Utils.sha512Hex(pwd));
        } catch (Exception e) {
            Logger.logException(e);
        }

        RequestManager requestManager = new RequestManager(activity);
        requestManager.post(url, bodyJson.toString(),
                new LoginCallback(this, activity, listener));
    }

    public void loginWithVCode(String mobilePhone, String vCode,
                               final UserInfoCallback listener) {
        // LoginFetchCallback makes this a two-request flow: the login reply is stored, then
        // fetchUserInfo runs before the caller hears of success.
        String url = ApiEndpoints.loginWithCodeUrl();
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("mobilePhone", mobilePhone);
            bodyJson.put("vCode", vCode);
        } catch (Exception e) {
            Logger.logException(e);
        }

        RequestManager requestManager = new RequestManager(activity);
        requestManager.post(url, bodyJson.toString(),
                new LoginFetchCallback(this, activity, listener));
    }

    public void queryUserInfoBySession(String sessionid,
                                       final UserInfoCallback listener) {
        // Posts the session id to cancelSessionUrl and uses LogoutCallback, so a reply with error
        // 0 clears the stored user data and addresses rather than loading any.
        final String url = ApiEndpoints.cancelSessionUrl();
        RequestManager requestManager = new RequestManager(activity);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sessionid", sessionid);
        } catch (JSONException e1) {
            Logger.logException(e1);
        }
        requestManager.post(url, jsonObj.toString(), new LogoutCallback(this,
                activity, listener));
    }

    public void fetchUserInfo(final UserInfoFetchListener listener) {
        Logger.printError("getUserInfo");
        // Uses GET with no body; the listener may be null, which GetUserInfoCallback tolerates.
        RequestManager requestManager = new RequestManager(activity);
        GetUserInfoCallback callback = new GetUserInfoCallback(this, activity,
                listener);
        requestManager.get(ApiEndpoints.userInfoUrl(), callback);
    }

    public void sendVerificationCode(final String mobilePhone,
                                     int verificationCodeType, int currentView,
                                     final UserInfoCallback listener) {

        // The "type" key carries verificationCodeType, while the "verificationCodeType" key
        // carries currentView.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("type", verificationCodeType);
            jsonParam.put("verificationCodeType", currentView);
            jsonParam.put("mobilePhone", mobilePhone);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        RequestManager requestManager = new RequestManager(activity);
        requestManager.post(ApiEndpoints.sendVcodeUrl(), jsonParam.toString(),
                new SendCodeCallback(this, activity, listener));
    }

    public void verifyCode(String mobilePhone, String code,
                           int verificationCodeType, final UserInfoCallback listener) {
        // This uses the same endpoint as verifyMobile and verifyMobileWithPassword, but here
        // VerifyCodeLoginCallback treats a successful reply as a login and stores the returned
        // user.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("vcode", code);
            jsonParam.put("verificationCodeType", verificationCodeType);
            jsonParam.put("mobilePhone", mobilePhone);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        RequestManager requestManager = new RequestManager(activity);
        requestManager.post(ApiEndpoints.verifyVcodeUrl(),
                jsonParam.toString(),
                new VerifyCodeLoginCallback(this, activity, listener));
    }

    public void thirdPartyLogin(String name, String wxToken, int type,
                                String mobilePhone, String vcode, final UserInfoCallback listener) {
        // wxToken is sent under the key "openid". UpdateUserInfoCallback maps the body's "data"
        // object onto UserInfoEntity.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("type", type);
            jsonParam.put("openid", wxToken);
            jsonParam.put("name", name);
            jsonParam.put("mobilePhone", mobilePhone);
            jsonParam.put("vcode", vcode);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        RequestManager requestManager = new RequestManager(activity);
        // Unlike the other login paths, this one records no login type.
        requestManager.post(ApiEndpoints.oauthUrl(), jsonParam.toString(),
                new UpdateUserInfoCallback(this, activity, listener));

    }

    public boolean isLoggedIn() {
        // TextUtils.isEmpty is true for both null and "", so a missing token and an empty one both
        // count as logged out.
        String token = UserInfoEntity.getInstance(activity).getToken();
        return !TextUtils.isEmpty(token);
    }

    public void updateUserInfo(final UserInfoCallback listener, String jsonParams) {
        // jsonParams is posted as given; RefreshUserInfoCallback then copies only name, birthday
        // and gender from the reply into the local user.
        RequestManager requestManager = new RequestManager(activity);
        RefreshUserInfoCallback callback = new RefreshUserInfoCallback(this, activity, listener);
        requestManager.post(ApiEndpoints.settingsInfoUrl(), jsonParams, callback);
    }

    public void verifyMobile(final UserInfoCallback listener, String mobilePhone, String vcode, int type) {
        // This uses the same verify-code endpoint as verifyCode, but SimpleResultCallback only
        // reports success and stores nothing.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("mobilePhone", mobilePhone);//手机
            jsonParams.put("verificationCodeType", type);
            jsonParams.put("vcode", vcode);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        RequestManager requestManager = new RequestManager(activity);
        requestManager.post(ApiEndpoints.verifyVcodeUrl(), jsonParams.toString(),
                new SimpleResultCallback(this, activity, listener));
    }

    public void verifyMobileWithPassword(final UserInfoCallback listener, String mobilePhone, String pwd, String vcode, int type) {
        // Adds the hashed password to the verify-code body; if hashing throws, the request still
        // goes out carrying only mobilePhone.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("mobilePhone", mobilePhone);
            jsonParams.put("password", Sha512Utils.sha512Hex(pwd));
            jsonParams.put("verificationCodeType", type);
            jsonParams.put("vcode", vcode);
        } catch (Exception e) {
            Logger.logException(e);
        }
        RequestManager requestManager = new RequestManager(activity);
        requestManager.post(ApiEndpoints.verifyVcodeUrl(), jsonParams.toString(),
                new VerifyMobileCallback(this, activity, listener));
    }

    public void changePassword(String oldPwd, String newPwd, final UserInfoCallback listener) {
        // Both passwords are hashed the same way as at login; a throw while hashing the new one
        // leaves only old_password in the body.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("old_password", Sha512Utils.sha512Hex(oldPwd));
            jsonParams.put("new_password", Sha512Utils.sha512Hex(newPwd));
        } catch (Exception e) {
            Logger.logException(e);
        }
        RequestManager requestManager = new RequestManager(activity);
        requestManager.post(ApiEndpoints.settingsPasswordUrl(), jsonParams.toString(),
                new ChangePasswordCallback(this, activity, listener));
    }
}
