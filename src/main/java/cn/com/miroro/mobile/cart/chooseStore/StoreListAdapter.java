/*
 * Feeds a list of StoreEntity rows to a ListView, one StoreItemView per visible row, with each
 * holder kept in its row's tag. The list is held by reference, so edits to the caller's list show
 * after notifyDataSetChanged.
 */
package cn.com.miroro.mobile.cart.chooseStore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.store.StoreEntity;

import java.util.List;

public class StoreListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * May be null; getCount and getItem both allow for that.
	 */
	private List<StoreEntity> stores;

	public StoreListAdapter(Activity activity, List<StoreEntity> stores) {
		this.activity = activity;
		this.stores = stores;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		return stores == null ? 0 : stores.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position past the end.
		return stores == null || stores.size() <= position ? null : stores
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ListView only asks for positions below getCount, so a null list never reaches
		// stores.get below.
		StoreItemView listUnit;

		// The tag holds the StoreItemView, so a recycled row reuses its looked-up views. bind
		// resets both the text and the marker visibility.
		if (convertView == null) {
			// 初始化区
			listUnit = new StoreItemView(activity);
			convertView = listUnit.getRootView();
			convertView.setTag(listUnit);
		} else {
			// 重复使用区
			listUnit = (StoreItemView) convertView.getTag();
		}
		listUnit.bind(stores.get(position));
		return convertView;
	}
}
