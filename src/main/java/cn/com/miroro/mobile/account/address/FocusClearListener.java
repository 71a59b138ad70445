/*
 * Empties the phone field on its first focus change, whether focus is gained or lost.
 */
package cn.com.miroro.mobile.account.address;

import android.view.View;

class FocusClearListener implements View.OnFocusChangeListener {
    final AddressManagerActivity activity;

    FocusClearListener(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.phoneEdit.setText("");
        // Unregisters itself, so the field is cleared once and later focus changes keep what was
        // typed.
        activity.phoneEdit.setOnFocusChangeListener(null);
    }
}
