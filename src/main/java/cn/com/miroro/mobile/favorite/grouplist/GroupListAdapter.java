/*
 * Adapts the model's favorite groups to the list view, with one GroupItemViewHolder per row view.
 * Construction clears every group's editing and renaming flags, so a new adapter starts in normal
 * mode. A single enabled flag, set by the listeners, turns taps on all rows on or off together.
 */
package cn.com.miroro.mobile.favorite.grouplist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.miroro.mobile.favorite.FavoriteGroup;
import cn.com.miroro.mobile.favorite.FavoriteModel;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
	private Activity activity;
	private EditingListener listener;
	private FavoriteModel model;
	private List<FavoriteGroup> groups;
	private boolean enabled = true;

	public GroupListAdapter(Activity activity, EditingListener listener) {
		this.listener = listener;
		this.activity = activity;
		model = FavoriteModel.getInstance(activity);
		groups = model.getFavorGroupList();
		resetGroups();
	}

	private void resetGroups() {
		if(groups != null && groups.size() > 0) {
			for(int i = 0; i < groups.size(); ++i) {
				FavoriteGroup group = groups.get(i);
				group.editing = false;
				group.renaming = false;
			}
		} else {
			// With no groups, a private empty list keeps getCount at zero instead of failing on
			// null.
			groups = new ArrayList<FavoriteGroup>();
		}
	}
	
	@Override
	public int getCount() {
		return groups.size();
	}

	public Object getItem(int position) {
		return groups.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupItemViewHolder holder;
		// A row is inflated only when no recycled view is offered. A recycled view carries its
		// holder in its tag, and bind then points that holder at the group at this position.
		if(convertView==null){
			holder = new GroupItemViewHolder(activity, this, listener);
			convertView = holder.getRootView();
			convertView.setTag(holder);
		}else{
			holder = (GroupItemViewHolder) convertView.getTag();
		}
		holder.bind(groups.get(position));
		return convertView;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return enabled;
	}
}
