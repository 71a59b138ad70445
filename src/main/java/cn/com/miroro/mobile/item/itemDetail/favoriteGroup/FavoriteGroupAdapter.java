/*
 * Supplies one row per favorite group to the popup's ListView, showing the group's name, its item
 * count and whether it is ticked. It reads the same list instance it was given, so the popup's
 * edits to that list show after notifyDataSetChanged.
 */
package cn.com.miroro.mobile.item.itemDetail.favoriteGroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.favorite.FavoriteGroup;

import java.util.List;

public class FavoriteGroupAdapter extends BaseAdapter {
	private Context context;
	private List<FavoriteGroup> groups;

	public FavoriteGroupAdapter(Context context, List<FavoriteGroup> v) {
		this.context = context;
		this.groups = v;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so it changes when groups are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		GroupViewHolder holder;
		// Rows are recycled. A row is inflated only when convertView is null, and its
		// GroupViewHolder is kept in the tag so that reuse skips the view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_favorite_groupname,
					null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		holder.nameView.setText(groups.get(position).name);

		// Groups with no items get one background colour and non-empty groups another. The count
		// is shown as text, so 3 items gives "3".
		if (groups.get(position).items.size() == 0) {
			holder.countView.setDefaultBackGround(context.getResources().getColor(R.color.n_line_dark));
		} else {
			holder.countView.setDefaultBackGround(context.getResources().getColor(R.color.n_bg_title));
		}
		holder.countView.setText("" + groups.get(position).items.size());
		// The check image follows the selected flag, which GroupItemClickListener flips.
		if (groups.get(position).selected) {
			holder.checkView
					.setBackgroundResource(R.drawable.favorite_checked2x);
		} else {
			holder.checkView.setBackgroundResource(R.drawable.favorite_check2x);
		}
		return convertView;
	}
}
