/*
 * Starts a place search as the user types into the address field, limited to the city already
 * picked.
 */
package cn.com.miroro.mobile.account.address;

import android.text.Editable;
import android.text.TextUtils;

class AddressSearchWatcher implements android.text.TextWatcher {
    final AddressManagerActivity activity;

    AddressSearchWatcher(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String newText = s.toString().trim();
        // Needs a picked city and at least two characters after trimming; for " a " the trimmed
        // length is 1, so nothing runs. The untrimmed text is what gets searched.
        if (!TextUtils.isEmpty(activity.address.getCity()) && !TextUtils.isEmpty(newText) && newText.length() >= 2) {
            activity.searchPoi(s.toString(), activity.address.getCity());
        }
    }
}
