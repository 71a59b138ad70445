/*
 * Keeps at most one filter group open: expanding a group collapses all the others.
 */
package cn.com.miroro.mobile.common.dialog;

import android.widget.ExpandableListView;

class FilterGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final FilterDialog filterDialog;
	FilterGroupExpandListener(FilterDialog filterDialog)
	{
		this.filterDialog = filterDialog;
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
		for(int i=0; i< filterDialog.getGroups().size(); i++){
			if(i != groupPosition){
				filterDialog.listView.collapseGroup(i);
			}
		}
	}

}
