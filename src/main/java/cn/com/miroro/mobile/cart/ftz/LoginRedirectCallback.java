package cn.com.miroro.mobile.cart.ftz;

import android.content.Intent;

import cn.com.miroro.mobile.account.address.AddressModel;
import cn.com.miroro.mobile.account.login.walmart.LoginActivity;
import cn.com.miroro.mobile.account.userInfo.UserInfoFetchListener;
import cn.com.miroro.mobile.common.dialog.LoadingDialog;

/**
 * 免税店 - 登录跳转回调
 */
class LoginRedirectCallback implements UserInfoFetchListener {

    final CartFtzFragment cart;
    private final LoadingDialog dialog;

    LoginRedirectCallback(CartFtzFragment cart, LoadingDialog dialog) {
        this.cart = cart;
        this.dialog = dialog;
    }

    /**
     * The dialog is dismissed before the delivery option screen opens.
     */
    @Override
    public void onSuccess() {
        dialog.dismiss();
        cart.goToDeliveryOption();
    }

    @Override
    public void onError(int errorCode, String message) {
        dialog.dismiss();
    }

    /**
     * Addresses are cleared before the login page opens. Its result comes back to cart.fragment under
     * request code 208, which the receiver has to match.
     */
    @Override
    public void onFinish() {
        dialog.dismiss();
        // 清空地址后跳转到登录页面（请求码 208）
        AddressModel.getInstance(cart.activity).clearAddressList();
        Intent intent = new Intent(cart.activity, LoginActivity.class);
        cart.fragment.startActivityForResult(intent, 208);
    }
}
