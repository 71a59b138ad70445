/*
 * Receives an address-list load's outcome: the list, an error code and message, or a finish.
 */
package cn.com.miroro.mobile.account.address;

import java.util.List;

public interface AddressListListener {

    public void onSuccess(List<AddressEntity> addresses);

    public void onError(int error, String message);

    public void onFinish();

}
