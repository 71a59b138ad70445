/*
 * Receives the outcome of the profile update sent by submitUserInfo: success closes the editor,
 * error shows the server's msg text, and finish dismisses the loading dialog created before the
 * request.
 */
package cn.com.miroro.mobile.account.userInfo;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoUpdateCallback implements UserInfoCallback {
    final UpdateUserInfoActivity activity;

    UserInfoUpdateCallback(UpdateUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.finish();
    }

    @Override
    public void onError(int status, String info) {
        try {
            // info is parsed as JSON. If it is not JSON or has no msg, for example the text
            // timeout, the catch shows the generic network error toast.
            JSONObject jsonObject = new JSONObject(info);
            String errorMessage = jsonObject.getString("msg");
            CommonUtils.showShortToast(activity, errorMessage);
        } catch (JSONException e) {
            CommonUtils.showShortToast(activity, activity.getString(R.string.network_error));
        }
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
    }
}
