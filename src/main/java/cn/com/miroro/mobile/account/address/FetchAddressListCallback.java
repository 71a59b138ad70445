/*
 * Loads the full address list from the server into the model's cache. The parsed entries are
 * normalised, replace the cached contents, get their default flags reset from the given id, are
 * saved to preferences and go to the listener. A null listener is skipped.
 */
package cn.com.miroro.mobile.account.address;

import android.content.Context;

import cn.com.miroro.mobile.common.networkAccess.BusinessCallback;
import cn.com.miroro.mobile.common.parser.ResponseParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchAddressListCallback extends BusinessCallback {
    final AddressModel model;
    private final String addressId;
    private final AddressListListener callback;

    FetchAddressListCallback(AddressModel model, Context context, String addressId, AddressListListener callback) {
        super(context);
        this.model = model;
        this.addressId = addressId;
        this.callback = callback;
    }

    // 在这里接收返回数据
    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray array = json.getJSONArray("data");
            List<AddressEntity> addresses = ResponseParser.parseAddresses(array);
            // Where address2 is blank, address1 is split on the control character U+0001: "X",
            // separator, "Y" leaves address1 empty, address2 "X" and, if address3 was blank,
            // address3 "Y".
            model.splitAddressLines(addresses);

            // The cached list is cleared and refilled in place, so a list already returned by
            // getAddressList sees the new entries.
            model.addresses.clear();
            if (addresses != null) {
                model.addresses.addAll(addresses);
            }
            // The entry whose id equals addressId becomes default and moves to the front; a null
            // or unmatched id leaves every entry non-default.
            model.refreshDefaultAddress(addressId);
            model.saveToLocal();

            if (callback != null) {
                callback.onSuccess(model.addresses);
            }

        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(-1, "");
            }
        }
    }

    // 在这里接收异常事件
    @Override
    public void onFailure(BusinessCallback.ErrorType errorType, int responseCode, String errorMessage) {
        if (callback != null) {
            // Failures pass only the response code; the message is always empty.
            callback.onError(responseCode, "");
        }
    }

    // A refused token ends the list: the listener's onFinish closes the screens that need it.
    @Override
    protected void handleUnauthorized() {
        if (callback != null) {
            callback.onFinish();
        }
    }

}
