/*
 * Accepts clicks and does nothing with them, so a view it is set on takes the click without any
 * effect.
 */
package cn.com.miroro.mobile.account.address;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final AddressManagerActivity activity;

    NoOpClickListener(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
