/*
 * Holds the name, item count and check views of one group row. They are looked up once when the
 * row is inflated and then reused by FavoriteGroupAdapter.
 */
package cn.com.miroro.mobile.item.itemDetail.favoriteGroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miroro.mobile.R;
import cn.com.miroro.mobile.favorite.grouplist.GroupCountTextView;

class GroupViewHolder {
	TextView nameView;
	GroupCountTextView countView;
	ImageView checkView;
	public GroupViewHolder(View v) {
		this.nameView = (TextView) v.findViewById(R.id.favorite_grouplist_name);
		this.countView = (GroupCountTextView) v.findViewById(R.id.favorite_grouplist_count);
		this.checkView = (ImageView) v.findViewById(R.id.favorite_grouplist_check);
	}
}
