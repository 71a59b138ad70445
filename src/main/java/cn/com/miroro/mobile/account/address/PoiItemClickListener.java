/*
 * Passes the tapped place-search result to the activity as the chosen place.
 */
package cn.com.miroro.mobile.account.address;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final AddressManagerActivity activity;

    PoiItemClickListener(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes poiItems directly, the list PoiSearchListener fills and poiAdapter
        // shows.
        activity.selectPoiItem((PoiItem) activity.poiItems.get(position));
    }
}
