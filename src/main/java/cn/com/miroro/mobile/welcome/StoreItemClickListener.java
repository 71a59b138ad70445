/*
 * Turns a tap on a PickupFragment store row into a selection.
 */
package cn.com.miroro.mobile.welcome;

import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.common.StoreCache;
import cn.com.miroro.mobile.store.StoreEntity;

class StoreItemClickListener implements AdapterView.OnItemClickListener {
	final PickupFragment fragment;

	StoreItemClickListener(PickupFragment pickupFragment) {
		this.fragment = pickupFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StoreEntity store = fragment.storeList.get(position);
		fragment.selectStore(store);
		// Runs after selectStore has saved the tapped store. It passes the whole current list,
		// plus the host's city name and id, to StoreCache.
		StoreCache.applyStoreSelection(fragment.activity, fragment.storeList, fragment.callback.getCityName(), fragment.callback.getCityId(), 1);
	}
}
