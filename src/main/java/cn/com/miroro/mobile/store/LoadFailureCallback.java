/*
 * Dialog actions after a failed city load: confirming does nothing, while cancelling asks the
 * activity to load cities again.
 */
package cn.com.miroro.mobile.store;

import cn.com.miroro.mobile.common.DialogActionListener;

class LoadFailureCallback implements DialogActionListener {
    final CitySelectCallback callback;

    LoadFailureCallback(CitySelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        callback.activity.loadCities();
    }
}
