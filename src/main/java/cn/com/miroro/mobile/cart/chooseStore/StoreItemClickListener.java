/*
 * Maps a tapped row back to the activity's stores list by its position. It then routes the store
 * by checkout type: '1' saves it as the current store and '2' as the pickup store. Other types
 * ignore the tap.
 */
package cn.com.miroro.mobile.cart.chooseStore;

import android.view.View;
import android.widget.AdapterView;

import cn.com.miroro.mobile.store.StoreEntity;

class StoreItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseStoreActivity activity;

	StoreItemClickListener(ChooseStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		StoreEntity store = activity.stores.get(position);
		if ('1' == activity.checkoutType) {
			activity.selectStore(store);
		} else if ('2' == activity.checkoutType) {
			activity.confirmStore(store);
		}
	}
}
