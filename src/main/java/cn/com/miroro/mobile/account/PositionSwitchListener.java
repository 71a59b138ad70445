/*
 * Saves the location-allowed setting whenever the account screen's position switch is toggled,
 * passing the new checked state and the fragment's activity to CommonUtils.setLocationAllowed.
 */
package cn.com.miroro.mobile.account;

import android.widget.CompoundButton;

import cn.com.miroro.mobile.common.CommonUtils;

class PositionSwitchListener
        implements CompoundButton.OnCheckedChangeListener {
    final AccountFragment fragment;

    PositionSwitchListener(AccountFragment accountFragment) {
        fragment = accountFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CommonUtils.setLocationAllowed(fragment.getActivity(), isChecked);
    }
}
