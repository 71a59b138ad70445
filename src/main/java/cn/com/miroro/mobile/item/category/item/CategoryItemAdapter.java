/*
 * Binds a caller-owned list of item attribute entities to recycled ItemCellView rows for a
 * category listing. getView creates or reuses one cell per row and binds it with this adapter as
 * its action listener. Any action a cell reports therefore comes back through onAction and redraws
 * every row. One ItemDetailViews helper is shared by all rows instead of one per cell.
 */
package cn.com.miroro.mobile.item.category.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.category.cell.ItemCellView;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.util.List;

/**
 * Shows the caller's item list as item cells. The list is the caller's own, so its changes show
 * after notifyDataSetChanged; a cell's favourite toggle redraws the whole list.
 */
public class CategoryItemAdapter extends BaseAdapter implements ActionListener {
	private Activity activity;
	private List<ItemAttributeEntity> items;
	private ItemDetailViews detailHelper;

	public CategoryItemAdapter(Activity activity, List<ItemAttributeEntity> items) {
		this.activity = activity;
		this.items = items;
		this.detailHelper = new ItemDetailViews();
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows, so the list never asks getView for a row before data is
		// set.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change whenever items are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemCellView holder;
		// New rows keep their ItemCellView in the view tag, and recycled rows reuse it.
		if (convertView == null) {
			holder = new ItemCellView(activity);
			convertView = holder.getView();
			convertView.setTag(holder);
		} else {
			holder = (ItemCellView) convertView.getTag();
		}
		// Binding runs for new and recycled rows alike, so a reused row never keeps the previous
		// item's data.
		holder.bind(items.get(position), this, detailHelper);
		return convertView;
	}

	@Override
	public void onAction() {
		notifyDataSetChanged();
	}
}
