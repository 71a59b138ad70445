/*
 * Fills the address search result list from AMap POI items. Each row shows the POI title and a
 * detail line built from province, city, district and, when present, the snippet in brackets.
 * Inflated rows are reused through an AddressViewHolder stored as the view tag.
 */
package cn.com.miroro.mobile.store;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miroro.mobile.R;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 适配器类：用以填充地址查询结果列表（提示信息）
 */
public class PoiItemAdapter extends BaseAdapter {

	private Activity activity;
	private List<PoiItem> poiItems; // 地址查询结果列表

	public PoiItemAdapter(Activity activity, List<PoiItem> poiItems) {
		this.activity = activity;
		this.poiItems = poiItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return poiItems != null ? poiItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list. getView instead indexes poiItems directly and
		// depends on position staying below getCount.
		return poiItems != null && poiItems.size() > 0 ? poiItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		AddressViewHolder viewHolder;

		// Views are looked up only on first inflation; a recycled row already carries its holder
		// in the tag.
		if (view == null) {
			viewHolder = new AddressViewHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.list_item_address_query_result, null);
			viewHolder.addressTextView = (TextView) view.findViewById(R.id.address);
			viewHolder.addressDetailsTextView = (TextView) view
					.findViewById(R.id.address_details);
			view.setTag(viewHolder);
		} else {
			viewHolder = (AddressViewHolder) view.getTag();
		}

		String location = poiItems.get(position).getSnippet();
		// A null or empty snippet adds nothing. Otherwise a snippet such as "Road 5" becomes "
		// (Road 5)" and is appended after the district name.
		location = TextUtils.isEmpty(location)?"":" ("+location+")";
		viewHolder.addressTextView.setText(poiItems.get(position).getTitle());
		// Province and city are separated by two spaces and city and district by one, giving for
		// example "P  C D (S)".
		viewHolder.addressDetailsTextView.setText(poiItems.get(position).getProvinceName()
				+ "  " + poiItems.get(position).getCityName() + " "
				+ poiItems.get(position).getAdName() + location);
		return view;
	}
}
