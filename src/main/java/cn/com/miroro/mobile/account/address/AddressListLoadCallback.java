/*
 * Relays the address list load result to MyAddressActivity, checking first whether the screen is
 * still active.
 */
package cn.com.miroro.mobile.account.address;

import java.util.List;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.common.CommonUtils;
import cn.com.miroro.mobile.common.networkAccess.BaseHttpCallback;

/**
 * Shows the loaded address list on the address screen.
 */
class AddressListLoadCallback implements AddressListListener {
    final MyAddressActivity activity;

    AddressListLoadCallback(MyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<AddressEntity> addresses) {
        // A screen already finishing is not updated.
        if (!activity.isFinishing()) {
            activity.showAddresses(addresses);
        }
    }

    @Override
    public void onError(int error, String message) {
        if (!activity.isFinishing()) {
            // On an error the loading dialog is closed and a fixed network error text is shown,
            // not the server's message.
            activity.loadingDialog.dismiss();
            CommonUtils.showShortToast(activity, activity.getString(R.string.network_error));
        }
    }

    /**
     * Comes on a refused token: sends the user to login and closes this screen.
     */
    @Override
    public void onFinish() {
        // Unlike the other two, this runs whether or not the screen is finishing.
        activity.loadingDialog.dismiss();
        BaseHttpCallback.redirectToLogin(activity);
        activity.finish();
    }
}
