/*
 * Finishes a set-default request from the address list screen. Success marks the tapped address
 * default, stores its id in the user profile and redraws the list. An error shows a toast and
 * closes the screen, and onFinish sends the user to login and closes it.
 */
package cn.com.miroro.mobile.account.address;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.entity.UserInfoEntity;
import cn.com.miroro.mobile.common.networkAccess.BaseHttpCallback;

class MyAddressSetDefaultCallback implements AddressOperationListener {
    final MyAddressActivity activity;
    private final AddressEntity address;

    MyAddressSetDefaultCallback(MyAddressActivity activity, AddressEntity address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onSuccess(String addressId) {
        activity.loadingDialog.dismiss();
        address.setDefaultChoosed(true);
        UserInfoEntity userInfoEntity = UserInfoEntity.getInstance(activity);
        // The id is set on the shared user instance and then persisted with saveUserData.
        userInfoEntity.setDefaultAddressId(addressId);
        UserInfoEntity.saveUserData(activity);
        activity.addressAdapter.notifyDataSetChanged(); // 更新列表
    }

    @Override
    public void onError(int error, String message) {
        activity.loadingDialog.dismiss();
        CommonUtils.showShortToast(activity, activity.getString(R.string.my_address_set_default_failed));
        activity.finish();
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismiss();
        BaseHttpCallback.redirectToLogin(activity);
        activity.finish();
    }
}
