package cn.com.miroro.mobile.cart;

/**
 * Reports a success with its result string, a failure, or a 401 that needs a login.
 */
public interface CartListener {

    void onSuccess(String result);

    void onFailure();

    void onUnauthorized();
}
