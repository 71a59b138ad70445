/*
 * Feeds StoreItem results into search rows showing each store's short Chinese name and its area
 * joined with its address. The list passed in is used as given, and getCount and getItem index it
 * directly, so it must not be null. A static helper builds a new sublist by matching province and
 * city names in either direction.
 */
package cn.com.miroro.mobile.store;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miroro.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器类：用以填充搜索结果列表
 */
public class StoreListAdapter extends BaseAdapter {
	private Context context;
	private List<StoreItem> stores; // 门店地址搜索结果列表


	public StoreListAdapter(Context context, List<StoreItem> stores) {
		this.context = context;
		this.stores = stores;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 按省、市过滤门店列表
	 */
	public static List<StoreItem> filterStores(final List<StoreItem> storeItems, String provincneCn,
			String cityCn, String countryCn) {
		// Matching is a two-way substring test. A filter of "Guangdong" keeps a store whose
		// province is "Guangdong Province", and a filter of "Guangdong Province" keeps one stored
		// as "Guangdong".
		List<StoreItem> items = new ArrayList<StoreItem>();
		// The input list is left unchanged. A store is kept only when both province and city
		// match, and each store's province and city must be non-null.
		for (StoreItem storeItem : storeItems) {
			StoreEntity storeItemEntity = storeItem.getStoreEntity();
			if((storeItemEntity.getProvinceCn().contains(provincneCn) || provincneCn.contains(storeItemEntity.getProvinceCn()))		
					&& (storeItemEntity.getCityCn().contains(cityCn) || cityCn.contains(storeItemEntity.getCityCn())))
				items.add(storeItem);
		}
		return items;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		StoreItemViewHolder storeItemViewHolder;
		// Rows are inflated through the context cast to Activity, so the adapter must be
		// constructed with an Activity.
		if (view == null) {
			storeItemViewHolder = new StoreItemViewHolder(this);
			view = ((Activity)context).getLayoutInflater().inflate(R.layout.map_search_item, null);
			storeItemViewHolder.nameTextView = (TextView) view.findViewById(R.id.mapsearchItemTextView);
			storeItemViewHolder.addressTextView = (TextView) view.findViewById(R.id.addressTextView);
			view.setTag(storeItemViewHolder);
		} else {
			storeItemViewHolder = (StoreItemViewHolder) view.getTag();
		}
		StoreEntity storeItemEntity = stores.get(position).getStoreEntity();
		storeItemViewHolder.nameTextView.setText(storeItemEntity.getShortNameCn());
		// Area and address are joined with no separator.
		storeItemViewHolder.addressTextView.setText(storeItemEntity.getArea() + storeItemEntity.getAddressCn());
		return view;
	}

}
