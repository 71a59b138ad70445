package cn.com.miroro.mobile.cart;

/**
 * Reports a plain success, a success with a result string, or a failure.
 */
public interface CartListener {

    void onSuccess();
    
    void onSuccessData(String result);

    void onFailure();
}
