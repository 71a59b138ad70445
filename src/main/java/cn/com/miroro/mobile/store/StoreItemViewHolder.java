/*
 * Caches a store row's name and address views so StoreListAdapter can reuse rows.
 */
package cn.com.miroro.mobile.store;

import android.widget.TextView;

class StoreItemViewHolder {
	final StoreListAdapter adapter;
	
	StoreItemViewHolder(StoreListAdapter adapter){
		this.adapter = adapter;
	}
	
	TextView nameTextView;
	TextView addressTextView;
}
