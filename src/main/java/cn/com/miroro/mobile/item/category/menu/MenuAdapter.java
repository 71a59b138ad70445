/*
 * Adapts a list of MenuEntity objects to list rows, recycling row views through a
 * MenuItemViewHolder kept in each view's tag.
 */
package cn.com.miroro.mobile.item.category.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	private Activity parentActivity;
	private List<MenuEntity> menuList;

	public MenuAdapter(Activity parentActivity, List<MenuEntity> menuList) {
		this.parentActivity = parentActivity;
		this.menuList = menuList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty and gives no rows.
		return menuList != null ? menuList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder holder;
		// A fresh view stores its holder as its tag, so a recycled view can be rebound without
		// looking up its children again.
		if (convertView == null) {
			holder = new MenuItemViewHolder(parentActivity);
			convertView = holder.getRootView();
			convertView.setTag(holder);
		} else {
			holder = (MenuItemViewHolder) convertView.getTag();
		}
		holder.bind(menuList.get(position));
		return convertView;
	}

}
