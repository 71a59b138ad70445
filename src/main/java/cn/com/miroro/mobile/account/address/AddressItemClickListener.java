/*
 * Opens the address editor for a tapped row.
 */
package cn.com.miroro.mobile.account.address;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped address opens AddressManagerActivity to edit it. The list shows the model's addresses
 * in their order, so the row position is the index the editor reads.
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final MyAddressActivity activity;

    AddressItemClickListener(MyAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, AddressManagerActivity.class);
        // The editor receives manageType 2 and the row index as extras; it reads the address
        // itself from the model.
        intent.putExtra("manageType", 2);
        intent.putExtra("index", position);
        activity.startActivity(intent);
    }
}
