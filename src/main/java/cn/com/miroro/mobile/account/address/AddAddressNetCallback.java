package cn.com.miroro.mobile.account.address;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects error, msg and data.addressId. Error 0 is success; any other value goes to onError with
 * msg.
 */
class AddAddressNetCallback extends BusinessCallback {
    final AddressModel model;
    private final AddressOperationListener callback;
    private final AddressEntity entity;

    AddAddressNetCallback(AddressModel model, Context context, AddressOperationListener callback, AddressEntity entity) {
        super(context);
        this.model = model;
        this.callback = callback;
        this.entity = entity;
    }

    //这里获得返回数据
    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int error = json.getInt("error");
            String msg = json.getString("msg");
            if (error == 0) {
                JSONObject data = json.getJSONObject("data");
                String addressId = data.getString("addressId");

                // The listener runs before the entity joins the cached list and is saved.
                callback.onSuccess(addressId);

                model.addresses.add(entity);
                model.saveToLocal();
            } else {
                callback.onError(error, msg);
            }
        } catch (JSONException e) {
            // JSON failures reuse handleError with code -1, which the listeners treat as a plain
            // failure.
            handleError(BusinessCallback.ErrorType.serverError, -1, model.context.getString(R.string.add_address_error));
            Logger.logException(e);
        }
    }


    //在这里获得异常
    @Override
    public void onFailure(BusinessCallback.ErrorType errorType, int responseCode, String errorMessage) {
        callback.onError(responseCode, errorMessage);
    }

    @Override
    protected void onFinish() {
        callback.onFinish();
    }

}
