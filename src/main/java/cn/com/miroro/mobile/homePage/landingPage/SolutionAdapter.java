/*
 * Supplies list rows for ItemSolutionActivity from the shared items list, recycling each row's
 * SolutionItemView through the view tag. One AdapterUpdateListener and one ItemDetailViews are
 * shared by all rows, so an action in one row can redraw the whole list.
 */
package cn.com.miroro.mobile.homePage.landingPage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.common.ActionListener;
import cn.com.miroro.mobile.common.entity.ItemAttributeEntity;
import cn.com.miroro.mobile.item.itemDetail.ItemDetailViews;

import java.util.List;

public class SolutionAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<ItemAttributeEntity> items;
	private ActionListener listener;
	private ItemDetailViews helper;
	
	public SolutionAdapter(Activity activity,List<ItemAttributeEntity> items){
		this.activity = activity;
		this.items = items;
		listener = new AdapterUpdateListener(this);
		helper = new ItemDetailViews();
	}

	@Override
	public int getCount() {
		// Counts items only; the ListView accounts for the header itself.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SolutionItemView itemView;
		// A new row stores its SolutionItemView as the tag; a reused row reads it back and is
		// bound to the item at this position.
		if (convertView == null) {
			itemView = new SolutionItemView(activity);
			convertView = itemView.getView();
			convertView.setTag(itemView);
		} else {
			itemView = (SolutionItemView) convertView.getTag();
		}

		itemView.bind(items.get(position), listener, helper);
		return convertView;
	}
	
}
