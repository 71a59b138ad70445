/*
 * Handles the reply to a set-default request. With error 0 the listener gets the id, then the
 * model marks that address default, moves it to the front of its list and saves the list. Other
 * codes go to onError with the reply's msg.
 */
package cn.com.miroro.mobile.account.address;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SetDefaultNetCallback extends BusinessCallback {
    final AddressModel model;
    private final AddressOperationListener callback;
    private final String addressId;

    SetDefaultNetCallback(AddressModel model, Context context, AddressOperationListener callback, String addressId) {
        super(context);
        this.model = model;
        this.callback = callback;
        this.addressId = addressId;
    }

    //这里获得返回数据
    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int error = json.getInt("error");
            String msg = json.getString("msg");
            if (error == 0) {
                // The listener runs before the model is refreshed, so during onSuccess the cached
                // list still has its old default flags and order.
                callback.onSuccess(addressId);

                model.refreshDefaultAddress(addressId);
                model.saveToLocal();
            } else {
                callback.onError(error, msg);
            }
        } catch (JSONException e) {
            // A reply that is not JSON or lacks error or msg ends here with code -1.
            handleError(BusinessCallback.ErrorType.serverError, -1, model.context.getString(R.string.modify_default_address));
            Logger.logException(e);
        }
    }


    //这里获得异常
    @Override
    public void onFailure(BusinessCallback.ErrorType errorType, int responseCode, String errorMessage) {
        // Only serverError failures pass their message on; every other failure type reaches the
        // listener with an empty message.
        if (errorType == BusinessCallback.ErrorType.serverError) {
            callback.onError(responseCode, errorMessage);
        } else {
            callback.onError(responseCode, "");
        }
    }
}
