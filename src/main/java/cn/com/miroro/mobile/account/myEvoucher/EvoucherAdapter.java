/*
 * Supplies voucher rows to a ListView from the list it is given, without copying it. Each row is
 * an EvoucherItemView stored as its root view's tag, so recycled rows are rebound rather than
 * inflated again; setData swaps the list and tells the view to refresh.
 */
package cn.com.miroro.mobile.account.myEvoucher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.common.entity.EvoucherEntity;

import java.util.ArrayList;
import java.util.List;

public class EvoucherAdapter extends BaseAdapter {
	private List<EvoucherEntity> evoucherList;
	private Context context;

	public EvoucherAdapter(Context context, List<EvoucherEntity> list) {
		this.context = context;
		// A null list becomes an empty one so getCount works before data arrives.
		if (list == null) { // 此list将被替换
			this.evoucherList = new ArrayList<EvoucherEntity>();
		} else {
			this.evoucherList = list;
		}
	}

	@Override
	public int getCount() {
		return evoucherList.size();
	}

	@Override
	public Object getItem(int position) {
		return evoucherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvoucherItemView itemView;
		// A new row builds a holder and tags its root view with it, so later reuse gets it back
		// from getTag.
		if (convertView == null) {
			itemView = new EvoucherItemView(context);
			convertView = itemView.getRootView();
			convertView.setTag(itemView);
		} else {
			itemView = (EvoucherItemView) convertView.getTag();
		}

		// The position is passed so the first row can get its own top margin.
		itemView.bindEvoucher(evoucherList.get(position), position);
		return convertView;
	}

	public void setData(List<EvoucherEntity> list) {
		this.evoucherList = list;
		notifyDataSetChanged();
	}
}
