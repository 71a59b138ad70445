/*
 * Mirrors the default-address checkbox into the address being edited, so the add and update
 * callbacks can decide whether to chain a set-default request.
 */
package cn.com.miroro.mobile.account.address;

import android.widget.CompoundButton;

class DefaultCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AddressManagerActivity activity;

    DefaultCheckChangeListener(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            activity.address.setDefaultChoosed(true);
        } else {
            activity.address.setDefaultChoosed(false);
        }

    }
}
