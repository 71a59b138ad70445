/*
 * Reacts on the edit screen to the outcome of an update request. On success it may swap the edited
 * address into the model's cached list and return the id, then either chains a set-default request
 * or closes the screen. On failure it dismisses the dialog and shows a toast chosen by the error
 * code.
 */
package cn.com.miroro.mobile.account.address;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateAddressCallback implements AddressOperationListener {
    final AddressManagerActivity activity;

    UpdateAddressCallback(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String addressId) {
        if (!activity.isFinishing()) {
            // The cache swap and returnResult happen only when checkoutType equals '2'.
            if (activity.checkoutType == '2') {
                // Every entry whose id matches is replaced by the activity's address object, so
                // the cache then holds the edited instance.
                for (int i = 0; i < activity.addressModel.getAddressList().size(); i++) {
                    if (activity.addressModel.getAddressList().get(i).getAddressId().equals(addressId)) {
                        activity.addressModel.getAddressList().set(i, activity.address);
                    }
                }
                activity.returnResult(addressId);
            }
            // A default address keeps the dialog open for the setDefault request that follows.
            if (activity.address.isDefaultChoosed()) { // 更改默认地址
                activity.setDefault(addressId);
            } else {
                activity.loadingDialog.dismiss();
                activity.finish();
            }
        }
    }

    @Override
    public void onError(int error, String message) {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
            // -1 shows the update-failed text, 316 the server's message, and any other code the
            // network-error text.
            if (error == -1) {
                CommonUtils.showShortToast(activity,
                        activity.getString(R.string.my_address_update_failed));
            } else if (error == 316) {
                // For 316 the message is parsed as JSON and its msg field is shown. The plain
                // message is shown when it is not JSON.
                String msg = "";
                try {
                    JSONObject json = new JSONObject(message);
                    msg = json.getString("msg");
                } catch (JSONException e) {
                    msg = message;
                }
                CommonUtils.showShortToast(activity, msg);
            } else {
                CommonUtils.showShortToast(activity.getApplicationContext(),
                        activity.getString(R.string.network_error));
            }
        }
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
