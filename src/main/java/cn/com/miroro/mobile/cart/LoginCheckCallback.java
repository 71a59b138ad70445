/*
 * Result of the user-info check started by checkoutWithLogin; every outcome dismisses the loading
 * dialog first. Success continues to proceedCheckout and an error stops there. onFinish clears the
 * saved address list and opens LoginActivity for a result.
 */
package cn.com.miroro.mobile.cart;

import android.content.Intent;

import cn.com.miroro.mobile.account.address.AddressModel;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.account.userInfo.UserInfoFetchListener;
import cn.com.miroro.mobile.common.log.Logger;

class LoginCheckCallback implements UserInfoFetchListener {
    public LoginCheckCallback(CartFragment fragment) {
        cartFragment = fragment;
    }
    final CartFragment cartFragment;

    @Override
    public void onSuccess() {
        cartFragment.progressDialog.dismiss();
        cartFragment.proceedCheckout();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        cartFragment.progressDialog.dismiss();
    }

    @Override
    public void onFinish() {
        cartFragment.progressDialog.dismiss();
        Logger.printWarning(CartFragment.TAG, "checkout 401happend ");
        AddressModel.getInstance(cartFragment.getActivity()).clearAddressList();
        Intent intent = new Intent(cartFragment.getActivity(), LoginActivity.class);
        // Request code 208 must match the code that onActivityResult checks before it calls
        // proceedCheckout.
        cartFragment.startActivityForResult(intent, 208);
    }
}
