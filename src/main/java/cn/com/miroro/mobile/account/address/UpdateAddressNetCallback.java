package cn.com.miroro.mobile.account.address;

import android.content.Context;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.log.Logger;
import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateAddressNetCallback extends BusinessCallback {
    final AddressModel model;
    private final AddressOperationListener callback;
    private final String addressId;

    UpdateAddressNetCallback(AddressModel model, Context context, AddressOperationListener callback, String addressId) {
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
                // The listener runs first, so changes it makes to the cached list are persisted by
                // the save below. UpdateAddressCallback makes such changes for entry type '2'.
                callback.onSuccess(addressId);

                model.saveToLocal();
            } else {
                callback.onError(error, msg);
            }
        } catch (JSONException e) {
            // JSON failures reuse handleError with code -1.
            handleError(BusinessCallback.ErrorType.serverError, -1, model.context.getString(R.string.modify_address_error));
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
