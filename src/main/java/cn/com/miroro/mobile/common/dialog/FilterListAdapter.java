/*
 * Adapter that serves the dialog's list of filter groups and their items to the
 * ExpandableListView. Rows are built through FilterGroupHolder and FilterChildHolder, and each
 * holder is stored as the view's tag so that recycled views are rebound instead of re-inflated.
 * Ids are plain positions.
 */
package cn.com.miroro.mobile.common.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import cn.com.miroro.mobile.appsetting.AppSettingModel;

import java.util.List;

/**
 * It reads the group list live on every call, so changes made through the dialog show after
 * notifyDataSetChanged.
 */
class FilterListAdapter extends BaseExpandableListAdapter {
	final FilterDialog filterDialog;
	private Activity activity;
	private List<AppSettingModel.FilterGroupEntity> groups;
	
	public FilterListAdapter(FilterDialog filterDialog, Activity activity, List groups) {
		this.filterDialog = filterDialog;
		this.activity = activity;
		this.groups = groups;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).itemEntityList.size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).itemEntityList.get(childPosition);
	}

	@Override
	public boolean hasStableIds() {
		// The ids are positions, so they stay stable only as long as the list is not reordered.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FilterGroupHolder filterGroupHolder = null;
		
		// A new view gets a holder stored as its tag; a recycled view returns the holder it
		// already carries, which is then rebound below.
		if (convertView == null) {
			filterGroupHolder = new FilterGroupHolder(filterDialog, activity);
			convertView = filterGroupHolder.getView();
			convertView.setTag(filterGroupHolder);
		} else {
			filterGroupHolder = (FilterGroupHolder) convertView.getTag();
		}

		filterGroupHolder.bind(groups.get(groupPosition), isExpanded);
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		FilterChildHolder filterChildHolder = null;
		if (convertView == null) {
			filterChildHolder = new FilterChildHolder(filterDialog, activity);
			convertView = filterChildHolder.getView();
			convertView.setTag(filterChildHolder);
		} else {
			filterChildHolder = (FilterChildHolder) convertView.getTag();
		}
		
		// A child is bound only when its position is inside the item list; otherwise the recycled
		// view keeps its previous content.
		if (groups.get(groupPosition).itemEntityList.size() > childPosition) {
			filterChildHolder.bind(groups.get(groupPosition).itemEntityList.get(childPosition));
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Must return true, or ExpandableListView does not deliver child clicks to
		// FilterChildClickListener.
		return true;
	}

	
}
