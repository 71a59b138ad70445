/*
 * onSuccess gets the affected address id; onError gets the error code and message.
 */
package cn.com.miroro.mobile.account.address;

/**
 * 针对地址进行修改/添加/删除后的后续回调
 */
public interface AddressOperationListener {

    public void onSuccess(String addressId);

    public void onError(int error, String message);

    public void onFinish();

}
