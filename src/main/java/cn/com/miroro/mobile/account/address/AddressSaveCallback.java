/*
 * Closes the screen after a successful save, first recording the returned id as the user's default
 * address and persisting the user data. Errors and onFinish only dismiss the loading dialog.
 */
package cn.com.miroro.mobile.account.address;

import cn.com.miroro.mobile.common.entity.UserInfoEntity;

class AddressSaveCallback implements AddressOperationListener {
    final AddressManagerActivity activity;

    AddressSaveCallback(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String addressId) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            // 设置为默认地址
            UserInfoEntity userInfoEntity = UserInfoEntity.getInstance(activity);
            // The id is set on the shared user instance, then saveUserData stores that instance.
            userInfoEntity.setDefaultAddressId(addressId);
            UserInfoEntity.saveUserData(activity);
            activity.finish();
        }

    }

    @Override
    public void onError(int error, String message) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
